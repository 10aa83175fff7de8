/*
 * Fetches the app edition info with one GET and forwards the parsed MEditionEntity or the failure
 * message to the registered IResponseListener, which must be set before requestGetVersionInfo
 * runs.
 */
package com.seldafen.haitao.tab.mine.model;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MEditionEntity;

/** Asks for the newest app edition; the listener gets the MEditionEntity or the failure text. */
public class MVersion {
    private IResponseListener listener;

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }

    public void requestGetVersionInfo() {
        HttpUtil.get(IDs.M_APP_VERSION, new BaseResponse<MEditionEntity>() {
            @Override
            public void success(MEditionEntity data) {
                // The first argument is the literal false on every success from this request.
                listener.onSuccess(false, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(msg);
            }
        });
    }
}
