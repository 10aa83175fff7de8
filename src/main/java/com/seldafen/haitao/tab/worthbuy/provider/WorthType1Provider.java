/*
 * Binds a single-product row of view type 1: title, platform name and logo, price or subtitle, a
 * struck-through original price, a promotion label, corner mark, introduction and main image.
 * Tapping the row logs the event id given to the constructor and forwards to the item's target.
 * Tapping the close view sends a dislike request for the item's id and, on success, posts an
 * AdBean carrying that id on the default EventBus. The close view carries the entity under the
 * item_tag key, set in convert and read in the View onClick.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 1单品
 */

public class WorthType1Provider extends BaseWorthProvider {
    /**
     * Analytics event logged on row taps, supplied by whoever creates the provider, so the same
     * layout can report under different ids.
     */
    private STEventIDs clickEventId;

    public WorthType1Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // The close view is shown only when the category id equals "1000"; any other category
        // hides it.
        helper.setText(R.id.hot_goods_title, data.getTitle())
                .setText(R.id.tv_shipper, data.getPlatformName())
                .setGone(R.id.tv_close, TextUtils.equals("1000", data.getCategory().getId()));
        TextView tvHotGoodsSubtitle = (TextView) helper.getView(R.id.hot_goods_sub_title);
        TextView lineTv = (TextView) helper.getView(R.id.tv_old_price);
        TextView tvDiscount = (TextView) helper.getView(R.id.tv_discount);
        // A non-empty RMB price is shown after the price sign; otherwise the subtitle, passed
        // through Utils.getString, goes into the same view.
        if (!Utils.isNull(data.getRmbPrice())) {
            tvHotGoodsSubtitle.setText(mContext.getResources().getString(R.string.price_sign) + data.getRmbPrice());
        } else {
            tvHotGoodsSubtitle.setText(Utils.getString(data.getSubtitle()));
        }
        //原价
        if (data.getReservedTitle() != null) {
            // Any non-null reserved title, even an empty one, shows the old-price view.
            lineTv.setVisibility(View.VISIBLE);
            lineTv.setText(mContext.getResources().getString(R.string.price_sign) + data.getReservedTitle());
            // Paint.setFlags replaces the paint's flags with this single flag rather than adding
            // it to the existing ones.
            lineTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //删除线
        } else {
            lineTv.setVisibility(View.GONE);
        }
        // The promotion label shows only when both the promotion and its title are non-null; every
        // other case hides it, so a recycled row never keeps an old label.
        if (data.getPromotion() != null) {
            if (data.getPromotion().getTitle() != null) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(data.getPromotion().getTitle());
            } else
                tvDiscount.setVisibility(View.GONE);
        } else tvDiscount.setVisibility(View.GONE);
        //点击关闭
        TextView tvClose = helper.getView(R.id.tv_close);
        // A keyed tag, read back in onClick with the same key.
        tvClose.setTag(R.id.item_tag, data);
        tvClose.setOnClickListener(this);
        // The corner mark view shows only for a non-empty mark. The introduction is trimmed both
        // for display and for the visibility check, so whitespace-only text hides it; setVisible
        // keeps its space while hidden.
        helper.setGone(R.id.tv_top, !TextUtils.isEmpty(data.getCornerMark()))
                .setText(R.id.tv_top, data.getCornerMark())
                .setText(com.seldafen.haowuquanshu.R.id.tv_introduce, data.getIntroduction().trim())
                .setVisible(com.seldafen.haowuquanshu.R.id.tv_introduce, !TextUtils.isEmpty(data.getIntroduction().trim()));
        //平台logo
        if (Utils.isNull(data.getPlatformLogo())) {
            // The logo view is hidden when Utils.isNull rejects the logo value, and no image load
            // is started.
            helper.setGone(R.id.iv_logo, false);
        } else {
            helper.setGone(R.id.iv_logo, true);
            HttpUtil.getImage(data.getPlatformLogo(), helper.getView(R.id.iv_logo), 0);
        }
        //主图
        HttpUtil.getImage(data.getImageUrl(), helper.getView(R.id.hot_goods_image), 0);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        // Logs the constructor's event id, then forwards with the item's forward web value,
        // forward URL and share data.
        AppGlobal.getInstance().mobOnEvent(clickEventId);
        MHomeForwardEntity forwardUrl = data.getForwardUrl();
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), forwardUrl, data.getShare());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //点击关闭
        MHomeItemEntity data = (MHomeItemEntity) v.getTag(R.id.item_tag);
        final String id = data.getId();
        // An empty id sends no request and shows nothing.
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> params = new ArrayMap<>();
            params.put("id", id);
            HttpUtil.get(IDs.M_DISLIKE, params, new IRequestListener() {
                @Override
                public void onSuccess(String data) {
                    // The id is captured as final, so the callback posts the same id that was
                    // sent.
                    EventBus.getDefault().post(new AdBean().setAdId(id));
                }

                @Override
                public void onFailure(int code, Throwable error, String msg) {
                    // A failure only shows a short toast and posts nothing.
                    CustomToast.toastShort("操作失败，请重试");
                }
            });

        }
    }

    @Override
    public int layout() {
        return R.layout.home_worth_buy_item;
    }

    @Override
    public int viewType() {
        return 1;
    }
}
