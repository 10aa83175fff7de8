package com.seldafen.haitao.tab.mine.model;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

/**
 * Checks, after login, that the account is not blocked before the user may post; a blocked account
 * gets the server's reason instead of the listener call.
 */
public class ClosureHelper {
    private final Activity activity;
    /**
     * Sent as the "type" query value of every check made by this helper.
     */
    private final int type;
    private ClosureListener listener;

    /** @param type what the user is about to do, sent with the check (1: post) */
    public ClosureHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setClosureListener(ClosureListener listener) {
        this.listener = listener;
    }

    /**
     * The check runs only after LoginUtils reports a successful login, and the listener fires only
     * when block is false.
     */
    public void requestClosureInfo() {
        LoginUtils.getInstance().login(activity, new LoginUtils.LoginUtilsListener() {
            @Override
            public void onLoginSuccess() {
                Map<String, Object> map = new ArrayMap<>();
                map.put("type", type);
                HttpUtil.get(IDs.M_CLOSURE_INFO, map, new BaseResponse<ClosureEntity>(true, true) {
                    @Override
                    public void success(ClosureEntity data) {
                        if (data.isBlock()) {
                            CustomToast.toastLong(data.getDescr());
                        } else {
                            // The listener is not null-checked, so set it before
                            // requestClosureInfo.
                            listener.onClosureSuccess(data);
                        }
                    }

                    @Override
                    public void failure(int status, String msg, Throwable e) {
                        // A failed check only shows msg; the listener is not called, so the
                        // guarded action does not happen.
                        CustomToast.toastShort(msg);
                    }
                });
            }
        });
    }

    public interface ClosureListener {
        void onClosureSuccess(ClosureEntity entity);
    }
}
