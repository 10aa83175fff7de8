/*
 * One SKU property and its values, with a getter and setter per field.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/** A SKU property (colour, 尺码...) and its values. */
public class PropertyListEntity {
    /**
     * Compared with the propertyId given to ProductUtils.updateSkuEnableStatu to skip the tapped
     * property.
     */
    private String id;
    private String descr;
    /**
     * Its values carry the choose and enable flags that ProductUtils sets.
     */
    private List<ValuesEntity> values;
    private boolean hasRangePrice;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public List<ValuesEntity> getValues() { return values; }
    public void setValues(List<ValuesEntity> values) { this.values = values; }
    public boolean isHasRangePrice() { return hasRangePrice; }
    public void setHasRangePrice(boolean hasRangePrice) { this.hasRangePrice = hasRangePrice; }
}
