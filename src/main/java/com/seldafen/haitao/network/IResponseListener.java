package com.seldafen.haitao.network;

/**
 * Listener of the request models (MVersion, MWebView...): the flag is the model's own
 * (last page, from cache...), data the parsed answer.
 */
public interface IResponseListener {
    void onSuccess(boolean flag, Object data);

    /**
     * Called instead of onSuccess; msg describes the failure.
     */
    void onFailed(String msg);
}
