package com.seldafen.haitao.act.welcome;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.CustomToast;

/**
 * Confirms the gender picked on GenderSelectActivity (1 man, 2 woman; 0 none yet).
 */
public class GenderSelectPresenter extends BasePresenter<BaseView> {

    public void setGender(int gender) {
        // 0 means nothing has been picked yet, so the screen is not told and stays where it is.
        if (gender == 0) {
            CustomToast.toastShort("请选择性别");
            return;
        }
        // a non-null value tells the screen a choice was made (null means skipped)
        if (view instanceof GenderSelectActivity) ((GenderSelectActivity) view).goToNext(String.valueOf(gender));
    }
}
