/*
 * Holds one response of product data: a title, a forward target, a list of category heads, and
 * three separate lists of MHomeItemEntity items. It is a plain bean. Every field is null until a
 * setter or a deserializer fills it, and the getters hand back the stored lists themselves.
 * Callers must therefore check for null and should expect changes to a returned list to reach the
 * entity.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class CouponEntity {


    private String title;
    /**
     * The result, data and dataNew fields share one item type but are kept apart, so each list is
     * filled and read independently.
     */
    private List<MHomeItemEntity> result;

    /**
     * Unlike the item lists, head holds MCategoryEntity entries.
     */
    private List<MCategoryEntity> head;
    private List<MHomeItemEntity> data;
    private List<MHomeItemEntity> dataNew;

    private ForwardModule forward;


    public List<MHomeItemEntity> getDataNew() {
        return dataNew;
    }

    public void setDataNew(List<MHomeItemEntity> dataNew) {
        this.dataNew = dataNew;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public List<MHomeItemEntity> getResult() {
        return result;
    }

    public void setResult(List<MHomeItemEntity> result) {
        this.result = result;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public List<MCategoryEntity> getHead() {
        return head;
    }

    public void setHead(List<MCategoryEntity> head) {
        this.head = head;
    }
}
