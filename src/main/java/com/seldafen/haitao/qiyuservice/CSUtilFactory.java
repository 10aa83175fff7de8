package com.seldafen.haitao.qiyuservice;

/**
 * The one customer-service helper of the app.
 */
public class CSUtilFactory {
    /**
     * Created when the class loads and shared by every caller, so page params set by one screen
     * stay until the next set.
     */
    private static final CSUtil util = new CSUtil();

    public static CSUtil getUtil() {
        return util;
    }
}
