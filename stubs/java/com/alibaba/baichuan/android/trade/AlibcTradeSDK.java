// Stand-in for Alibaba Baichuan trade SDK (not served): only the members this app calls.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    /** (sic) Releases the SDK; nothing was set up here. */
    public static void destory() {
    }
}
