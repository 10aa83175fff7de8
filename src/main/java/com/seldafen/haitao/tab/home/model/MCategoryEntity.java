package com.seldafen.haitao.tab.home.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A category tab or chip (childList: the chips of a category group); param is what its list
 * request sends. Kotlin reads the flag as both selected and isSelected.
 */
public class MCategoryEntity {
    private String id;
    private String title;
    /**
     * Kept as raw JSON and passed on unchanged. CategoryFragment copies it into the forward of a
     * chip.
     */
    private JSONObject param;
    private boolean selected;
    /**
     * Null for a chip. CategoryFragment treats a null list as a group with no chips.
     */
    private List<MCategoryEntity> childList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public JSONObject getParam() { return param; }
    public void setParam(JSONObject param) { this.param = param; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public List<MCategoryEntity> getChildList() { return childList; }
    public void setChildList(List<MCategoryEntity> childList) { this.childList = childList; }

    /**
     * Reads the same field as isSelected, so the two getters always agree.
     */
    public boolean getSelected() { return selected; }
}
