/*
 * Binds an article row of view type 3: title, corner mark, introduction, image, and optional
 * collect and like counts. A row tap logs event P003_03 and forwards to the entry's target.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

/**
 * 爆文
 */

public class WorthType3Provider extends BaseWorthProvider {

    @Override
    public int layout() {
        return R.layout.home_article_item_view;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        helper.setText(R.id.hot_goods_title, data.getTitle())
                .setText(R.id.tv_mark, data.getCornerMark())
                .setText(com.seldafen.haowuquanshu.R.id.tv_introduce, data.getIntroduction());
        HttpUtil.getImage(data.getImageUrl(), helper.getView(R.id.hot_goods_image), 0);
        // Without user behavior data the counts are hidden.
        if (data.getUserBehavior() == null) {
            helper.setGone(R.id.tv_heart_num, false)
                    .setGone(R.id.tv_praise_num, false);
        } else {
            // Each count shows only when its own text is non-empty, independently of the other.
            helper.setText(R.id.tv_heart_num, data.getUserBehavior().getCollect())
                    .setGone(R.id.tv_heart_num, !TextUtils.isEmpty(data.getUserBehavior().getCollect()))
                    .setText(R.id.tv_praise_num, data.getUserBehavior().getLike())
                    .setGone(R.id.tv_praise_num, !TextUtils.isEmpty(data.getUserBehavior().getLike()));
        }
        // The mark text is set above in every case. Here the view is hidden when the mark is
        // empty, or shown on a shape drawable built from 16dp and the green_mark colour.
        if (TextUtils.isEmpty(data.getCornerMark())) {
            helper.setGone(R.id.tv_mark, false);
        } else {
            helper.setGone(R.id.tv_mark, true);
            helper.getView(R.id.tv_mark).setBackground(Utils.getShapeDrawable(AppConfig.dp2px(16), ContextCompat.getColor(mContext, R.color.green_mark)));
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        // The event is logged before forwarding, so it is recorded even when forwarding leaves the
        // screen.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P003_03);
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }
}
