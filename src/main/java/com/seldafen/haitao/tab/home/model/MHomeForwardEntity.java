package com.seldafen.haitao.tab.home.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** Forward target: url and param of the screen to open; travels in Intents as "forwardEntity". */
public class MHomeForwardEntity implements Serializable {
    private String url;
    /**
     * Keys and values of param must stay serializable, because the whole entity is written into an
     * Intent.
     */
    private JSONObject param;
    private String extra;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public JSONObject getParam() { return param; }
    public void setParam(JSONObject param) { this.param = param; }
    public void setExtra(String extra) { this.extra = extra; }
}
