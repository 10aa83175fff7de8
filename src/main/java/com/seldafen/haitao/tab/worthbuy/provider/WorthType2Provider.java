/*
 * Binds view type 2: a title line coloured in two parts and up to three product columns taken from
 * the entry's child list. Each column has a title, a platform name with its logo on the same
 * TextView, a corner mark, a price and an image. Five parallel id arrays address the column views,
 * so slot i of each array belongs to the same column. A row tap forwards to the parent entry's
 * target.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * 值得买
 */

public class WorthType2Provider extends BaseWorthProvider {

    /**
     * These five arrays are parallel, one slot per product column; children past the third are not
     * shown.
     */
    private int[] titles = new int[]{R.id.tv_product_title1, R.id.tv_product_title2, R.id.tv_product_title3};
    private int[] names = new int[]{R.id.tv_shipper1, R.id.tv_shipper2, R.id.tv_shipper3};
    private int[] marks = new int[]{R.id.tv_discount1, R.id.tv_discount2, R.id.tv_discount3};
    /**
     * These are the price views; each child's subtitle is written here after a "¥ " prefix.
     */
    private int[] subTitles = new int[]{R.id.tv_product_price1, R.id.tv_product_price2, R.id.tv_product_price3};
    private int[] imgs = new int[]{R.id.img_1, R.id.img_2, R.id.img_3};

    @Override
    public int layout() {
        return R.layout.home_explosive_three_product;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // Visibility uses the trimmed introduction, while the untrimmed text is what gets
        // displayed.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, getTitleSpan(data))
                .setText(com.seldafen.haowuquanshu.R.id.tv_introduce, data.getIntroduction())
                .setGone(com.seldafen.haowuquanshu.R.id.tv_introduce, !TextUtils.isEmpty(data.getIntroduction().trim()));
        List<MHomeItemEntity> childs = data.getChildList();
        // Only as many columns as there are children (at most three) are bound; the slots with no
        // child are cleared below, so a recycled view shows none of its earlier goods.
        for (int i = 0; i < childs.size() && i < titles.length; i++) {
            // Corner mark views use setVisible, so an empty mark keeps its space while hidden.
            helper.setText(titles[i], childs.get(i).getTitle())
                    .setText(names[i], childs.get(i).getPlatformName())
                    .setText(marks[i], childs.get(i).getCornerMark())
                    .setVisible(marks[i], !TextUtils.isEmpty(childs.get(i).getCornerMark()))
                    .setText(subTitles[i], TextUtils.isEmpty(childs.get(i).getSubtitle()) ? "" : "¥ " + childs.get(i).getSubtitle());
            HttpUtil.getImage(childs.get(i).getImageUrl(), helper.getView(imgs[i]), 0);
            // The platform logo is loaded onto the platform-name TextView itself rather than into
            // a separate image view.
            HttpUtil.getImage(childs.get(i).getPlatformLogo(), (TextView) helper.getView(names[i]), 0, true, false, false, false);
        }
        // Starts at the child count. For example, one child clears slots 1 and 2, and three or
        // more children skip this loop. The compound drawables are removed here because the logo
        // loader above put them on the name view.
        for (int i = childs.size(); i < titles.length; i++) {
            helper.setText(titles[i], "").setText(names[i], "").setVisible(marks[i], false).setText(subTitles[i], "");
            HttpUtil.getImage(null, helper.getView(imgs[i]), 0);
            ((TextView) helper.getView(names[i])).setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        // Taps on the whole row use the parent entry's forward data; the columns have no listeners
        // of their own here.
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }


    /**
     * Builds "title subtitle", with the title in black and the subtitle in red_71. For example,
     * title "Sale" and subtitle "50% off" give "Sale 50% off", black over 0–4 and red over 4–12,
     * so the separating space falls in the red span. With no title the whole text is red; with
     * neither, the result is empty.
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
