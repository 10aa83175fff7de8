/*
 * A header for the topic list: a vertical, white LinearLayout inflated from a layout file,
 * exposing a background image and a custom text view. setData fills them in and makes them
 * visible.
 */
package com.seldafen.haitao.act.forward.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;

public class CVTopicListHeaderView extends LinearLayout{
	public ImageView mTopicBgImageView;
	public CustomTextView mTopicContentTextView;

	public CVTopicListHeaderView(Context context) {
		super(context);
		initViews(context);
	}

	public CVTopicListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(final Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// Passing true for attachToRoot adds the inflated children directly to this layout, so the
		// findViewById calls below find them on this view.
		LayoutInflater.from(context).inflate(R.layout.topic_list_header_view, this, true);
		this.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		mTopicBgImageView = findViewById(R.id.topic_bg_image);
		mTopicContentTextView = findViewById(R.id.topic_content);
	}

	/**
	 * Both children are made visible on every call, even when their value is empty. An empty URL
	 * or text does not clear anything, so the previously loaded image or text stays in place.
	 */
	public void setData(String imgUrl, String tipContent) {
		if (mTopicContentTextView.getVisibility() == View.GONE){
			mTopicContentTextView.setVisibility(View.VISIBLE);
		}
		if (mTopicBgImageView.getVisibility() == View.GONE) {
			mTopicBgImageView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(imgUrl)){
			HttpUtil.getImage(imgUrl,mTopicBgImageView,0);
		}
		if (!TextUtils.isEmpty(tipContent)) {
			mTopicContentTextView.setCustomText(tipContent);
		}
	}
}
