/*
 * A focusable bottom popup that spans the full width, wraps its height and is inflated from the
 * share layout. Every platform button and cancel go to one onClick. That handler dismisses the
 * popup first, then shares the model on the platform named by the button's tag. It passes type 0,
 * so the model's own share type is kept.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldafen.haitao.R;

/**
 * The share panel at the bottom of the screen: one button per platform, and cancel.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final ShareModel model;

    public SharePopupWindow(Activity activity, ShareModel model) {
        super(LayoutInflater.from(activity).inflate(R.layout.share_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.model = model;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setAnimationStyle(R.style.popumAnimation);
        View view = getContentView();
        for (int id : new int[]{R.id.tv_share_wechat, R.id.tv_share_moments, R.id.tv_share_qq,
                R.id.tv_share_qzone, R.id.tv_share_weibo, R.id.tv_cancel}) {
            // Each id must exist in share_popup_window, or findViewById returns null and the
            // constructor throws.
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before sharing, so the panel is gone whether the share starts, fails or
        // returns at once.
        dismiss();
        // The button's tag names its platform; cancel has none.
        Object platform = v.getTag();
        // A tag that maps to no platform makes ThirdShareHelper return without sharing or showing
        // a toast.
        if (platform != null) ThirdShareHelper.share(activity, platform.toString(), model, 0);
    }
}
