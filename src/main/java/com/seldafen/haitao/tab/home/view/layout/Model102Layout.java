/*
 * A fixed-height home-page block that shows up to four clickable images from a module's item list.
 * The first item fills the large left image and may add a corner tag and a countdown of days left;
 * items two to four fill the top, left and right images on the right side. setData binds each
 * image by storing the item's forward target, web info and share model as view tags and attaching
 * one shared click listener. That listener reads the tags back, logs an event chosen by which view
 * was clicked, and hands the three values to SecondForwardHelper. Items past the fourth are
 * ignored, and images with no matching item are left as they were.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.TextRoundedBackgroundSpan;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * 专题
 */
public class Model102Layout extends RelativeLayout implements
        HomeModelBase {

    /**
     * Shows item 0; the three right-side images below show items 1, 2 and 3 in that order.
     */
    ImageView specialLeftView;
    CustomTextView tagText;
    CustomTextView endTimeText;
    ImageView rightTopImage;
    ImageView rightLeftImage;
    ImageView rightRightImage;


    public Model102Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Model102Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The 238dp height set here is repeated by setData whenever it replaces these params to
        // add a margin.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(238.0F)));
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.home_special_subject_view, this, true);
        specialLeftView = findViewById(R.id.iv_special_left);
        tagText =  findViewById(R.id.tv_tag);
        endTimeText =  findViewById(R.id.tv_endTime);
        rightTopImage = findViewById(R.id.iv_right_top);
        rightLeftImage = findViewById(R.id.iv_right_left);
        rightRightImage = findViewById(R.id.iv_right_right);
    }

    @Override
    public void setData(boolean needMargin,int marginSize,MHomeModelEntity entity) {
        // An empty or missing item list returns before any view is touched, so a view bound
        // earlier keeps its old content.
        if (entity == null || entity.getData() == null
                || entity.getData().isEmpty()) {
            return;
        }
        List<MHomeItemEntity> data = entity.getData();
        if (needMargin) {
            // New params replace the ones from initViews with the same height; a marginSize of
            // zero or less falls back to an 8dp bottom margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(238.0F));
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }

        MHomeItemEntity item = data.get(0);
        // The three tags, keyed by resource ids, carry the item's targets to forwardClickListener,
        // which casts them back to MHomeForwardEntity, String and ShareModel.
        specialLeftView.setTag(R.id.forwardUrl, item.getForwardUrl());
        specialLeftView.setTag(R.id.forwardWeb, item.getForwardWeb());
        specialLeftView.setTag(R.id.forwardShare, item.getShare());
        specialLeftView.setOnClickListener(forwardClickListener);
        HttpUtil.getImage(item.getImageUrl(), specialLeftView, 0);



        // The tag is only ever made visible here; with an empty corner mark it keeps whatever
        // visibility it already had.
        if (!TextUtils.isEmpty(item.getCornerMark())) {
            tagText.setCustomText(item.getCornerMark());
            tagText.setVisibility(VISIBLE);
        }

        // Cleared first so that a zero, negative or unparseable leftTime leaves no stale countdown
        // text.
        endTimeText.setCustomText("");
        long day = 0;
        if (!"0".equalsIgnoreCase(item.getLeftTime())) {
            try {
                day = Long.parseLong(item.getLeftTime());
                if (day > 0) {
                    // leftTime is read as milliseconds and turned into whole days plus one:
                    // 90,000,000 ms gives 1 + 1 = 2, and exactly 86,400,000 ms also gives 2.
                    day = (day / (24 * 60 * 60 * 1000)) + 1;
                } else {
                    day = 0;
                }
            } catch (Exception e) {
                // Parse failures end as 0 days, which skips the countdown below.
                day = 0;
            }
        }
        if (day > 0) {
            StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.STR_HOME_12_01));
            String textDay = getContext().getString(R.string.STR_HOME_12_02, Long.toString(day));
            stringBuilder.append(textDay);
            String textStr = getContext().getString(R.string.STR_HOME_12_03);
            stringBuilder.append(textStr);

            // start and end bracket only the day text: with a prefix of 3 chars, day text of 2 and
            // suffix of 1, the total is 6, so start is 6 - 2 - 1 = 3 and end is 5.
            int start = stringBuilder.length() - textDay.length() - textStr.length();
            int end = stringBuilder.length() - textStr.length();

            SpannableString ss = new SpannableString(stringBuilder);
            ss.setSpan(new TextRoundedBackgroundSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The rounded background and the 16dp size (true means the size is in dip) apply only
            // to the day text, not to the prefix or suffix.
            ss.setSpan(new AbsoluteSizeSpan( 16 , true) , start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            endTimeText.setCustomText(ss);

        }

        // Each later image is bound only if the list holds its item; the first missing item ends
        // binding.
        if (data.size() < 2)
            return;

        MHomeItemEntity item2 = data.get(1);
        rightTopImage.setTag(R.id.forwardUrl, item2.getForwardUrl());
        rightTopImage.setTag(R.id.forwardWeb, item2.getForwardWeb());
        rightTopImage.setTag(R.id.forwardShare, item2.getShare());
        rightTopImage.setOnClickListener(forwardClickListener);
        HttpUtil.getImage(item2.getImageUrl(), rightTopImage, 0);

        if (data.size() < 3)
            return;

        MHomeItemEntity item3 = data.get(2);
        rightLeftImage.setTag(R.id.forwardUrl, item3.getForwardUrl());
        rightLeftImage.setTag(R.id.forwardWeb, item3.getForwardWeb());
        rightLeftImage.setTag(R.id.forwardShare, item3.getShare());
        rightLeftImage.setOnClickListener(forwardClickListener);
        HttpUtil.getImage(item3.getImageUrl(), rightLeftImage, 0);

        if (data.size() < 4)
            return;

        MHomeItemEntity item4 = data.get(3);
        rightRightImage.setTag(R.id.forwardUrl, item4.getForwardUrl());
        rightRightImage.setTag(R.id.forwardWeb, item4.getForwardWeb());
        rightRightImage.setTag(R.id.forwardShare, item4.getShare());
        rightRightImage.setOnClickListener(forwardClickListener);
        HttpUtil.getImage(item4.getImageUrl(), rightRightImage, 0);
    }

    /**
     * Shared by all four images; the view id picks the event: left image P001_11, right-top
     * P001_12, right-left P001_13, right-right P001_14, and any other id does nothing.
     */
    OnClickListener forwardClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MHomeForwardEntity forward = (MHomeForwardEntity) v.getTag(R.id.forwardUrl);
            String forwardInfo = (String) v.getTag(R.id.forwardWeb);
            ShareModel share = (ShareModel) v.getTag(R.id.forwardShare);
            switch (v.getId()){
                case R.id.iv_right_top:
                    mobOnEvent(STEventIDs.P001_12);
                    forward(forwardInfo,forward,share);
                    break;
                case R.id.iv_right_left:
                    mobOnEvent(STEventIDs.P001_13);
                    forward(forwardInfo,forward,share);
                    break;
                case R.id.iv_right_right:
                    mobOnEvent(STEventIDs.P001_14);
                    forward(forwardInfo,forward,share);
                    break;
                case R.id.iv_special_left:
                    mobOnEvent(STEventIDs.P001_11);
                    forward(forwardInfo,forward,share);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Sends the event id to the AppGlobal singleton's mobOnEvent.
     */
    public void mobOnEvent(STEventIDs eventId) {
        AppGlobal.getInstance().mobOnEvent(eventId);
    }

    /**
     * Opens the target using this view's context and the three values read from the clicked view's
     * tags.
     */
    private void forward(String forwardInfo,MHomeForwardEntity forward,ShareModel share) {
        SecondForwardHelper.forward(getContext(),forwardInfo,forward,share);
    }
}
