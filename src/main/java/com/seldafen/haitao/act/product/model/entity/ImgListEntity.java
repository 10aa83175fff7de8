/*
 * A group of image addresses with a choose flag.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;
import java.util.Objects;

/** A group of banner images; equal lists are one group. */
public class ImgListEntity {
    private List<String> list;
    private boolean choose;

    public List<String> getList() { return list; }
    public void setList(List<String> list) { this.list = list; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }

    /**
     * Equality and hash use only list and ignore choose, so a group is found in a collection even
     * when its flag differs; two null lists count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImgListEntity && Objects.equals(list, ((ImgListEntity) o).list);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(list);
    }
}
