/*
 * Binds view type 4: a two-colour title line, an HTML introduction and up to three images from the
 * entry's child list. getTitleSpan builds the title the same way as WorthType2Provider does. A row
 * tap logs P003_03 and forwards to the entry's target; the images carry no listeners of their own.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * 值得买
 */

public class WorthType4Provider extends BaseWorthProvider {

    /**
     * Three image slots; children past the third are not shown.
     */
    private int[] imgs = new int[]{R.id.img_1, R.id.img_2, R.id.img_3};

    @Override
    public int layout() {
        return R.layout.home_explosive_three_article;
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // The introduction is parsed as HTML for display, but visibility depends on the raw
        // trimmed text, so text made only of markup such as "<br>" still shows the view.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, getTitleSpan(data))
                .setText(com.seldafen.haowuquanshu.R.id.tv_introduce, Html.fromHtml(data.getIntroduction()))
                .setGone(com.seldafen.haowuquanshu.R.id.tv_introduce, !TextUtils.isEmpty(data.getIntroduction().trim()));
        List<MHomeItemEntity> childs = data.getChildList();
        // Only images are bound; slots beyond the child count are cleared, so a recycled view shows
        // none of its earlier images.
        for (int i = 0; i < imgs.length; i++) {
            // Passes null for slots beyond the child count; for example, two children load slots 0
            // and 1 and give slot 2 null.
            HttpUtil.getImage(i < childs.size() ? childs.get(i).getImageUrl() : null, helper.getView(imgs[i]), 0);
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P003_03);
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }


    /**
     * Title in black followed by a space, then the subtitle in red_71; with only a subtitle, red
     * covers the whole text.
     */
    private SpannableStringBuilder getTitleSpan(MHomeItemEntity data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = null;
        if (!TextUtils.isEmpty(data.getTitle())) {
            text = data.getTitle();
            builder.append(text).append(" ");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(data.getSubtitle())) {
            builder.append(data.getSubtitle());
            if (!TextUtils.isEmpty(text)) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)), text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
