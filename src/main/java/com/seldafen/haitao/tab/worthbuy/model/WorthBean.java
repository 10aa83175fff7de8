/*
 * Plain bean filled from the worth-buy head response and read by the view's setTabData. It carries
 * two lists of tabs, one per filter dimension, plus an untyped data field. Each tab holds a title,
 * a selection flag and a JSON param.
 */
package com.seldafen.haitao.tab.worthbuy.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Tabs of the worth-buy page: categories (cid) and sub-filters (did). */
public class WorthBean {
    /**
     * Typed as Object, so readers must cast or convert it themselves.
     */
    private Object data;
    private List<Ids> cid;
    private List<Ids> did;

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public List<Ids> getCid() { return cid; }
    public void setCid(List<Ids> cid) { this.cid = cid; }
    public List<Ids> getDid() { return did; }
    public void setDid(List<Ids> did) { this.did = did; }

    /** A tab; param carries its cid or did. */
    public static class Ids {
        private String title;
        /**
         * A plain flag. Nothing here keeps at most one tab per list selected.
         */
        private boolean selected;
        private JSONObject param;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
        public JSONObject getParam() { return param; }
        public void setParam(JSONObject param) { this.param = param; }
    }
}
