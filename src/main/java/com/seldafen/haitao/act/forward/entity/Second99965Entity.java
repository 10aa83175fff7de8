/*
 * Holds one response whose parts match what the Second99965Contract view takes. These are a single
 * MHomeItemEntity for the top block, MHomeItemEntity lists in data and more, and HeaderBean
 * entries for the header. An int type sits alongside them. The object fields stay null until set.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class Second99965Entity {

    /**
     * Being a primitive, type reads 0 until it is set, never null.
     */
    private int type;
    private List<MHomeItemEntity> data;

    /**
     * The more list is stored apart from data, so the two lists can be read independently.
     */
    private List<MHomeItemEntity> more;

    private MHomeItemEntity info;

    private List<HeaderBean> head;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public List<MHomeItemEntity> getMore() {
        return more;
    }

    public void setMore(List<MHomeItemEntity> more) {
        this.more = more;
    }

    public MHomeItemEntity getInfo() {
        return info;
    }

    public void setInfo(MHomeItemEntity info) {
        this.info = info;
    }

    public List<HeaderBean> getHead() {
        return head;
    }

    public void setHead(List<HeaderBean> head) {
        this.head = head;
    }
}
