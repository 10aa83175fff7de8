package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;

/** A filter header of the product list (99980); same shape as the search filter header. */
public class FilterHeader extends HeaderBean {
}
