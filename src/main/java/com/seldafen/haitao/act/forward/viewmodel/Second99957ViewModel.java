/*
 * A view model that holds LiveData for an image URL, an ad banner and a goods entity. requestData
 * fetches the goods with the given query map from IDs.M_99957_LIST. A progress dialog is shown
 * until the response arrives, whether it succeeds or fails. The LiveData fields are created lazily
 * by their getters.
 */
package com.seldafen.haitao.act.forward.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Second99957ViewModel extends BaseViewModel {
    private MutableLiveData<String> imageUrl;
    private MutableLiveData<AdBean> banner;
    private MutableLiveData<MHomeGoodsItemEntity> goods;

    public Second99957ViewModel(@NotNull Application application) {
        super(application);
    }

    public void requestData(Map<String,Object> map){
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_99957_LIST, map, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity entity) {
                DialogTools.instance().hideProgressDialog();
                // goods is created only in getGoods, so that getter must have been called (for
                // example by an observer) before a successful response arrives.
                goods.setValue(entity);
            }

            @Override
            public void failure(int errorCode, String value, Throwable error) {
                // A failure leaves goods unchanged, and the dialog is hidden after the base
                // handling.
                super.failure(errorCode, value, error);
                DialogTools.instance().hideProgressDialog();
            }
        });
    }

    /**
     * Each getter creates its LiveData on first use and returns the same instance afterwards, so
     * observers and writers share one object.
     */
    public MutableLiveData<String> getImageUrl() {
        if (imageUrl==null)
            imageUrl = new MutableLiveData<>();
        return imageUrl;
    }

    public MutableLiveData<AdBean> getBanner() {
        if (banner==null)
            banner = new MutableLiveData<>();
        return banner;
    }

    public MutableLiveData<MHomeGoodsItemEntity> getGoods() {
        if (goods==null)
            goods = new MutableLiveData<>();
        return goods;
    }
}
