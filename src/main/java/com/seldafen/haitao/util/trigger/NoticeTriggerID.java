package com.seldafen.haitao.util.trigger;

/**
 * 通知ID: the main screen's tab a notice switches to.
 */
public enum NoticeTriggerID {
    /**
     * One constant per tab, so a new tab needs a new constant here.
     */
    Forward_Home,
    Forward_Category,
    Forward_Community,
    Forward_Recommend,
    Forward_ShoppingCart,
    Forward_Me
}
