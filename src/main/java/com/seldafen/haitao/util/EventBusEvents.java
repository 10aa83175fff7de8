package com.seldafen.haitao.util;

/**
 * String events posted on EventBus.
 */
public class EventBusEvents {
    // 刷新搜索记录
    public static final String REFRESH_SEARCH_RECORD = "refresh_search_record";
}
