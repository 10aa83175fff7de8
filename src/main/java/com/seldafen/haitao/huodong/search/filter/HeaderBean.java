package com.seldafen.haitao.huodong.search.filter;

import com.seldafen.haitao.tab.category.model.FilterEntity;

import java.util.List;

/** A filter header: its title, the request key it sets (orderBy, brandIds...) and its options. */
public class HeaderBean {
    private String title;
    /**
     * The request parameter under which the chosen values are sent, comma-joined.
     */
    private String key;
    /**
     * Option rows in display order. Null leaves only the title row.
     */
    private List<FilterEntity> data;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public List<FilterEntity> getData() { return data; }
    public void setData(List<FilterEntity> data) { this.data = data; }
}
