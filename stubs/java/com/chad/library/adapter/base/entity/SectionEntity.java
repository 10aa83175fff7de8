// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A section list row: either a header (isHeader, header text) or an item holding t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
