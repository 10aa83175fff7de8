package com.seldafen.haitao.base;

/**
 * The parameters of a tab switch (NoticeTrigger) handed to the tab's fragment.
 */
public class FragmentData {
    private final long longParam1;
    private final String strParam1;

    public FragmentData(long longParam1, String strParam1) {
        this.longParam1 = longParam1;
        this.strParam1 = strParam1;
    }

    public long getLongParam1() {
        return longParam1;
    }

    public String getStrParam1() {
        return strParam1;
    }
}
