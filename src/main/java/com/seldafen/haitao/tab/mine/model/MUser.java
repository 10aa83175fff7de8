/*
 * Wraps four GET requests for the mine page behind one callback interface. Each request method
 * passes its parsed answer, or the failure message, to the single registered
 * IUserResponseListener, together with a UserJsonDataType naming which request it was. The
 * listener must be set before any request method is called, because every callback dereferences
 * it. Answers arrive independently and in any order, so the listener has to switch on the type and
 * cast data to the matching class.
 */
package com.seldafen.haitao.tab.mine.model;

import com.seldafen.haitao.act.usercenter.model.UserCenterInfo;
import com.seldafen.haitao.act.usercenter.model.UserOrder;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdPopEntity;

import java.util.List;

/** Requests of the mine page; each answer goes to the listener tagged with its data type. */
public class MUser {
    /**
     * Shared by all four requests; the callbacks read this field when they fire, so a later setter
     * call also redirects answers of requests already in flight.
     */
    private IUserResponseListener listener;

    public void setIUserResponseListener(IUserResponseListener listener) {
        this.listener = listener;
    }

    public void requestUserInfo() {
        HttpUtil.get(IDs.M_USER_INFO_CENTER, new BaseResponse<UserCenterInfo>() {
            @Override
            public void success(UserCenterInfo data) {
                listener.onSuccess(UserJsonDataType.UserCenterInfo, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(UserJsonDataType.UserCenterInfo, msg);
            }
        });
    }

    /** Order counts belong to a user, so nothing is asked while logged out. */
    public void requestOrderCount() {
        // In that case the listener gets neither onSuccess nor onFailed for UserOrder.
        if (!AppGlobal.getInstance().isLogin()) return;
        HttpUtil.get(IDs.M_USER_INFO_ORDER, new BaseResponse<UserOrder>() {
            @Override
            public void success(UserOrder data) {
                listener.onSuccess(UserJsonDataType.UserOrder, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(UserJsonDataType.UserOrder, msg);
            }
        });
    }

    public void requestGetUserAd() {
        HttpUtil.get(IDs.M_USER_AD1, new BaseResponse<AdPopEntity>() {
            @Override
            public void success(AdPopEntity data) {
                listener.onSuccess(UserJsonDataType.AddPop, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(UserJsonDataType.AddPop, msg);
            }
        });
    }

    public void requestUserBottomGridItemList() {
        HttpUtil.get(IDs.M_USER_BOTTOM_LIST, new BaseResponse<List<UserBottomGridEntity>>() {
            @Override
            public void success(List<UserBottomGridEntity> data) {
                listener.onSuccess(UserJsonDataType.BottomGridItemList, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(UserJsonDataType.BottomGridItemList, msg);
            }
        });
    }

    /**
     * The runtime class of data follows type, e.g. UserOrder delivers a UserOrder and
     * BottomGridItemList delivers a List of UserBottomGridEntity.
     */
    public interface IUserResponseListener {
        void onSuccess(UserJsonDataType type, Object data);

        void onFailed(UserJsonDataType type, String msg);
    }

    /**
     * AddPop tags the ad answer of requestGetUserAd.
     */
    public enum UserJsonDataType {
        UserCenterInfo, UserOrder, AddPop, BottomGridItemList
    }
}
