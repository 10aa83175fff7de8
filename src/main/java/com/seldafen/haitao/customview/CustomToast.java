package com.seldafen.haitao.customview;

import android.widget.Toast;

import com.seldafen.haitao.base.AppGlobal;

/**
 * App-wide toasts; a new toast replaces the one still showing instead of queueing behind it.
 */
public class CustomToast {

    private static Toast toast;

    public static void toastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void toastLong(int resId) {
        show(AppGlobal.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppGlobal.getAppContext(), msg, duration);
        toast.show();
    }
}
