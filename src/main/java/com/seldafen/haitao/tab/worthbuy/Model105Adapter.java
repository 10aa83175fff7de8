package com.seldafen.haitao.tab.worthbuy;

/**
 * 值得买 as the bottom list of a home page (module 105): the worth-buy feed, its first page from the
 * module, further pages through WorthAdapter.requestData.
 */
public class Model105Adapter extends WorthAdapter {
}
