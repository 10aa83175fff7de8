package com.seldafen.haitao.network;

/**
 * For requests whose answer is not used: no dialog, and an answer without data still counts as
 * success.
 */
public class BaseVoidResponse extends BaseResponse<Object> {

    public BaseVoidResponse() {
        super(null, false, false, true);
    }

    /**
     * The answer is ignored; the request only has to be sent.
     */
    @Override
    public void success(Object data) {
    }
}
