package com.seldafen.haitao.network;

/**
 * Raw-body listener: onSuccess gets the whole response text when its code is "2000".
 */
public interface IRequestListener {
    void onSuccess(String response);

    /**
     * Error is null when the HTTP call worked but the code was not "2000". Content is then the
     * server msg.
     */
    void onFailure(int statusCode, Throwable error, String content);
}
