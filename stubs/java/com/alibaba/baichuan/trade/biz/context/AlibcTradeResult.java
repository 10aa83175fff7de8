// Stand-in for Alibaba Baichuan trade SDK (not served): only the members this app calls.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
