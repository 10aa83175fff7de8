// Stand-in for Alibaba Baichuan trade SDK (not served): only the members this app calls.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
