package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/** Size tables of a product. */
public class SizeInfosEntity {
    /** Size table of one size; key is the column of that size, valueIndex the value it was asked for. */
    public static class DataBean {
        private List<String> title;
        private List<String> size;
        private int key;
        /**
         * -1 until a value index is set, so an unset table can never be mistaken for one asking
         * for index 0.
         */
        private int valueIndex = -1;

        public List<String> getTitle() { return title; }
        public void setTitle(List<String> title) { this.title = title; }
        public List<String> getSize() { return size; }
        public void setSize(List<String> size) { this.size = size; }
        public int getKey() { return key; }
        public void setKey(int key) { this.key = key; }
        public int getValueIndex() { return valueIndex; }
        public void setValueIndex(int valueIndex) { this.valueIndex = valueIndex; }
    }
}
