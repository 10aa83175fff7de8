package com.seldafen.haitao.util;

/**
 * 统计事件ID: the name of each constant is the event id sent to analytics (Pxxx_yy = page xxx,
 * element yy; "__" ones are the analytics' own account and order events).
 */
public enum STEventIDs {
    P000_01, P000_02, P000_04, P000_06,
    P001_11, P001_12, P001_13, P001_14, P001_76, P001_78, P001_79, P001_80,
    P001_81, P001_82, P001_83, P001_84, P001_85, P001_86, P001_87, P001_88, P001_89, P001_108, P001_113, P001_114, P001_126,
    P003_02, P003_03, P003_06, P003_07,
    P006_01, P006_02, P006_03, P006_04,
    P007_01, P007_02, P007_03, P007_04, P007_07, P007_09, P007_12, P007_15,
    P010_01,
    P012_01, P012_11, P012_12, P012_13, P012_14,
    P013_01,
    P019_01,
    P020_06, P020_07,
    P021_05, P021_06,
    P024_05, P024_06, P024_09, P024_10,
    P034_06, P034_07, P034_08, P034_09, P034_10,
    P041_01, P041_05,
    P042_01, P042_02, P042_04,
    P045_01,
    P049_02, P049_04,
    P050_01, P050_02,
    /**
     * Each name is the event id itself. Renaming a constant, case and underscores included, sends
     * a different id. The "__" ones must keep their leading underscores.
     */
    Login, Pay, __add_cart, __login, __register, __submit_payment
}
