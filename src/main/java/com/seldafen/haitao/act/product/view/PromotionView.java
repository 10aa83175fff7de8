/*
 * Stacks PromotionChildView rows vertically, and each updateData call rebuilds every child. Each
 * of the two updateData variants skips entries whose type matches its own list of type strings.
 * They also differ in how the rows are built and in how an empty list is handled.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldafen.haitao.act.product.model.entity.PromotionEntity;

import java.util.List;

public class PromotionView extends LinearLayout {
    public PromotionView(Context context) {
        super(context);
        initViews(context);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Always removes the existing rows first, so an empty list leaves this view empty; each kept
     * entry gets a default-padded row filled by the one-argument setData.
     */
    public void updateData(List<PromotionEntity> data) {
        removeAllViews();
        for (PromotionEntity entity : data) {
            // Entries with either of these two type strings get no row; TextUtils.equals returns
            // false for a null type, so such entries are kept.
            if(TextUtils.equals(entity.getType(), "抵现") || TextUtils.equals(entity.getType(), "福利")){
                continue;
            }
            PromotionChildView childView = new PromotionChildView(getContext());
            childView.setData(entity);
            addView(childView);
        }
    }
    public void updateData(List<PromotionEntity> data,Boolean isHot) {
        // A null or empty list returns before removeAllViews, so rows from an earlier call stay on
        // screen.
        if (null == data || data.size() <= 0) {
            return;
        }
        removeAllViews();
        for (PromotionEntity entity : data) {
            if(TextUtils.equals(entity.getType(), "VIP")
                    || TextUtils.equals(entity.getType(), "满折")
                    || TextUtils.equals(entity.getType(), "满减")
                    || TextUtils.equals(entity.getType(), "叠加减")
                    || TextUtils.equals(entity.getType(), "满件折")
                    || TextUtils.equals(entity.getType(), "满件惠")
                    || TextUtils.equals(entity.getType(), "满免")
                    || TextUtils.equals(entity.getType(), "赠品")
                    || TextUtils.equals(entity.getType(), "满赠")
                    || TextUtils.equals(entity.getType(), "转运费")
                    || TextUtils.equals(entity.getType(), "福利")
                    || TextUtils.equals(entity.getType(), "境外运费")){
                continue;
            }
            // The argument 0 sets noPadding, giving a row with no padding, and the divider line is
            // hidden before setData(entity, false, false) draws the solid type chip.
            PromotionChildView childView = new PromotionChildView(getContext(), 0);
            if (null != childView.getViewLine()) {
                childView.getViewLine().setVisibility(GONE);
            }
            childView.setData(entity, false, false);
            addView(childView);
        }
    }
}
