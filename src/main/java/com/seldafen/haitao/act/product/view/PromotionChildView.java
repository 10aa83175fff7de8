/*
 * Builds one promotion row from promotion_item_view: a type label, a title, an optional
 * shortfall-amount line and a countdown that is always hidden. The noPadding flag is read inside
 * initViews, so the int constructor sets it before inflating. The one-argument setData shows the
 * type as plain text in tvType with the arrow visible, and makes the whole row log an event and
 * forward on tap. The three-argument setData hides tvType and the arrow and draws the type, and
 * optionally a mark, as bitmap image spans inside the title. Both variants forward taps through
 * SecondForwardHelper with the entity's forward fields.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CenteredImageSpan;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

public class PromotionChildView extends LinearLayout {
    private CustomTextView tvActName;
    private ConstraintLayout cl_layout;
    private CountdownView cvCountdown;
    private CustomTextView tvPriceProgress;
    /**
     * Becomes true only when the int constructor receives 0, and initViews reads it for both the
     * row padding and the title padding.
     */
    private boolean noPadding = false;
    private ImageView mImgMore;
    private TextView tvType;
    private View viewLine;

    public PromotionChildView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * PromotionView passes 0 here to get zero padding on the row and the title; any other value
     * keeps the 7dp top and 8dp title-bottom padding.
     */
    public PromotionChildView(Context context, int noPadding) {
        super(context);
        if (noPadding == 0) {
            this.noPadding = true;
        }
        initViews(context);
    }

    public PromotionChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public View getViewLine() {
        return viewLine;
    }

    /**
     * Only replaces the reference that getViewLine returns; the view hierarchy is not changed.
     */
    public void setViewLine(View viewLine) {
        this.viewLine = viewLine;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.promotion_item_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        if (noPadding) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(0, AppConfig.dp2px(7), 0, 0);
        }
        tvActName = findViewById(R.id.tv_act_name);
        cl_layout = findViewById(R.id.cl_layout);
        // The progress bar gets its drawable here but is kept in no field, and no other method in
        // this class touches it.
        ProductDetailProcessBar cv_processBar = findViewById(R.id.cv_processBar);
        cv_processBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.product_detail_progressbar_horizontal));
        cvCountdown = findViewById(R.id.cv_countdown);
        tvPriceProgress = findViewById(R.id.tv_price_progress);
        mImgMore = findViewById(R.id.img_more);
        tvType = findViewById(R.id.tv_type);
        viewLine = findViewById(R.id.layout_line);
        if (noPadding) {
            tvActName.setPadding(0, 0, 0, 0);
        } else {
            tvActName.setPadding(0, 0, 0, AppConfig.dp2px(8));
        }
    }

    public void setData(final PromotionEntity entity) {
        // The three-argument setData sets the arrow and tvType to GONE, so this variant makes the
        // arrow visible again.
        mImgMore.setVisibility(VISIBLE);
        tvType.setText(Utils.getString(entity.getType()));
        tvActName.setCustomText(Utils.getString(entity.getTitle()));
        // Only the highlighted case sets a colour; otherwise the title keeps whatever colour it
        // already had.
        if (entity.isHightlight()) {
            tvActName.setTextColor(Color.parseColor("#ef1951"));
        }
        cl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_09);
                SecondForwardHelper.forward(v.getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
            }
        });
        if (TextUtils.isEmpty(entity.getLackMoney())) {
            tvPriceProgress.setVisibility(GONE);
        } else {
            tvPriceProgress.setVisibility(VISIBLE);
            String tip = getContext().getString(R.string.STR_PRODUCT_70_01);
            String tempString = getContext().getString(R.string.STR_PRODUCT_70_02, entity.getLackMoney());
            // The span starts right after tip and is as long as the amount, so it marks the amount
            // only if STR_PRODUCT_70_02 places the amount first; a 4-character tip with lackMoney
            // "12.5" styles characters 4 to 8.
            int start = tip.length();
            int end = tip.length() + entity.getLackMoney().length();
            SpannableString spannableString = new SpannableString(tip + tempString);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ef1951")), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 13 a dip size rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPriceProgress.setCustomText(spannableString);
        }

        cvCountdown.setVisibility(GONE);
    }

    /**
     * showTag picks the chip style of the type image and controls whether the rest of the row is
     * updated; existChangeColor picks the highlight colour.
     */
    public void setData(final PromotionEntity entity, boolean showTag, boolean existChangeColor) {
        tvType.setVisibility(GONE);
        mImgMore.setVisibility(GONE);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(entity.getType())) {
            titleBuilder.append(entity.getType());
            Bitmap markerViews = getTypeView(entity.getType(), showTag);
            // The image span covers exactly the type's characters, so the bitmap replaces the
            // text; a 2-character type spans 0 to 2 and is followed by two spaces and the title.
            titleBuilder.setSpan(new CenteredImageSpan(getContext(), markerViews), 0, entity.getType().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleBuilder.append("  ");
        }
        // A null title is appended as empty text.
        titleBuilder.append(Utils.getString(entity.getTitle()));
        // With showTag false this returns early, so the click listener, highlight colour,
        // shortfall line and countdown keep their previous state.
        if (!showTag) {
            tvActName.setCustomText(titleBuilder);
            return;
        } else {
            if (!TextUtils.isEmpty(entity.getMark())) {
                // The span starts before the two spaces, so they are drawn as part of the mark
                // image; a 10-character title and a 3-character mark give a span from 10 to 15.
                int start = titleBuilder.length();
                titleBuilder.append("  ").append(entity.getMark());
                titleBuilder.setSpan(new CenteredImageSpan(getContext(), getVipView(entity.getMark())),
                        start, titleBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvActName.setCustomText(titleBuilder);
        }
        // A highlighted entry is black when existChangeColor is true and ff6d6d otherwise; a
        // non-highlighted entry keeps its current colour.
        if (existChangeColor) {
            if (entity.isHightlight()) {
                tvActName.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            if (entity.isHightlight()) {
                tvActName.setTextColor(Color.parseColor("#ff6d6d"));
            }
        }

        // Unlike the one-argument form, only the title text is clickable, and no event is logged
        // before forwarding.
        tvActName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SecondForwardHelper.forward(view.getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
            }
        });
        if (TextUtils.isEmpty(entity.getLackMoney())) {
            tvPriceProgress.setVisibility(GONE);
        } else {
            tvPriceProgress.setVisibility(VISIBLE);
            String tip = getContext().getString(R.string.STR_PRODUCT_70_01);
            String tempString = getContext().getString(R.string.STR_PRODUCT_70_02, entity.getLackMoney());
            int start = tip.length();
            int end = tip.length() + entity.getLackMoney().length();
            SpannableString spannableString = new SpannableString(tip + tempString);
            // Same layout as the other setData, but it uses the red_71 resource and a 14dp size
            // instead of the fixed colour and 13dp.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_71)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPriceProgress.setCustomText(spannableString);
        }

        cvCountdown.setVisibility(GONE);
    }

    /**
     * Renders the type label into a bitmap for use as an inline image span. showTag true gives a
     * red-outlined chip, false gives white text on solid red_71.
     */
    private Bitmap getTypeView(String type, boolean showTag) {
        CustomTextView customTextView = new CustomTextView(getContext());
        customTextView.setCustomText(type);
        customTextView.setPadding(
                AppConfig.dp2px(2),
                AppConfig.dp2px(1),
                AppConfig.dp2px(2),
                AppConfig.dp2px(1));
        // The 2dp horizontal and 1dp vertical padding keeps the chip tight around the 11sp text.
        customTextView.setGravity(Gravity.CENTER);
        customTextView.setTextSize(11f);
        if (showTag) {
            customTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_41));
            customTextView.setBackgroundResource(R.drawable.shape_text_border_red);
        } else {
            customTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            customTextView.setBackgroundResource(R.color.red_71);
        }
        return customTextView.formatBitmap();
    }

    /**
     * Draws the mark as white 12sp text over the vip_return_integral background, with only a 4dp
     * left inset, and returns it as a bitmap for an image span.
     */
    private Bitmap getVipView(String vipContent) {
        CustomTextView textView = new CustomTextView(getContext());
        textView.setCustomText(vipContent);
        textView.setBackgroundResource(R.mipmap.vip_return_integral);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setPadding(
                AppConfig.dp2px(4),
                0, 0, 0
        );
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12f);
        return textView.formatBitmap();
    }
}
