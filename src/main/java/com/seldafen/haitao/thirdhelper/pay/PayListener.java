package com.seldafen.haitao.thirdhelper.pay;

/**
 * Told once how a payment ended.
 */
public interface PayListener {
    /**
     * pay calls this before it returns, on the caller's thread.
     */
    void onFinish(PayResult result);
}
