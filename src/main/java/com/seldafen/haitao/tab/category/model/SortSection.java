package com.seldafen.haitao.tab.category.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

/** A section header or a category chip of the category list. */
public class SortSection extends SectionEntity<MCategoryEntity> {
    /**
     * Header row: only the title is set and t stays null, so code must check isHeader before
     * reading t.
     */
    public SortSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SortSection(MCategoryEntity category) {
        super(category);
    }
}
