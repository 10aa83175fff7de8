// Stand-in for Alibaba Baichuan trade SDK (not served): only the members this app calls.
package com.alibaba.baichuan.android.trade.page;

/** A Taobao shop page. */
public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
