package com.seldafen.haitao.tab.home.model;

/** Tag entry of MHomeGoodsItemEntity.tags; no screen reads its fields. */
public class FilterTags {
}
