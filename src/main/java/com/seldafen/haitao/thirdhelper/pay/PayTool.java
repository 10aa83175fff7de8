package com.seldafen.haitao.thirdhelper.pay;

import android.app.Activity;

/**
 * Hands an order to the payment SDK of the chosen pay type. No payment SDK is part of this
 * build, so every payment ends unpaid.
 */
public class PayTool {
    /**
     * One shared instance, so one listener at a time; the last setListener wins.
     */
    private static final PayTool instance = new PayTool();
    private PayListener listener;

    public static PayTool getInstance() {
        return instance;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * payInfo: the order as the pay SDK takes it; successReturn: "orderId=..&points=..".
     */
    public void pay(Activity activity, int payType, String payInfo, String successReturn) {
        PayResult result = new PayResult();
        result.setIsSuccessed(false);
        result.setErrorInfo("支付未完成");
        // String.valueOf turns null into "null", so a null successReturn gives no order number
        // instead of failing. Example: "orderId=88&points=5" gives order number "88".
        for (String pair : String.valueOf(successReturn).split("&")) {
            if (pair.startsWith("orderId=")) result.setOrderNo(pair.substring("orderId=".length()));
        }
        // Without a listener the result is dropped.
        if (listener != null) listener.onFinish(result);
    }

    public void freeMemory() {
        // Drops the listener so the shared instance stops holding its screen.
        listener = null;
    }
}
