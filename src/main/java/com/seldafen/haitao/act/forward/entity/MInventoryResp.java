/*
 * Carries the inventory answer's items in one list field, which stays null until it is set.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/** Answer of the inventory list (99986). */
public class MInventoryResp {
    private List<MHomeItemEntity> data;

    public List<MHomeItemEntity> getData() { return data; }
    public void setData(List<MHomeItemEntity> data) { this.data = data; }
}
