/*
 * Plain bean for one filter panel row. The multi-item adapter chooses the row layout from
 * getItemType, while descr, value and selected hold the row's text, its value and its check state.
 */
package com.seldafen.haitao.tab.category.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the filter panel: item type 1 header, 2 option, 3 text input, 0 empty. */
public class FilterEntity implements MultiItemEntity {
    private int itemType;
    private String descr;
    private String value;
    private boolean selected;

    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
