/*
 * Shows a full-width, centred, dimmed popup with an ad image, then records when it was closed.
 * setData keeps the entity and starts an asynchronous Glide load. The load callback writes to the
 * views that initView looks up in onCreate, so the dialog must have been created before the bitmap
 * is delivered. A tap on either view closes the dialog and stores the current time under the
 * entity's cache key. A tap on the image also forwards to the entity's target.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.util.SharedPrefsUtil;

public class AdsDialog extends Dialog implements View.OnClickListener {

    private ImageView btnCancel;
    private ImageView ivBg;
    private AdsEntity adsEntity;

    public AdsDialog(Context context) {
        super(context, R.style.CustomUpdateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_dialog_layout);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // With FLAG_DIM_BEHIND added below, this darkens the content behind the dialog to 70%.
            lp.dimAmount = 0.7f;
            window.setWindowAnimations(R.style.popumAnimation);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.popumAnimation);
        }
        initView();
    }

    private void initView() {
        btnCancel = findViewById(R.id.btn_cancel);
        ivBg = findViewById(R.id.iv_bg);
        btnCancel.setOnClickListener(this);
        ivBg.setOnClickListener(this);
    }

    /**
     * Uses the image field when it is non-empty and otherwise the image URL field. SOURCE caching
     * keeps the downloaded original on disk. Glide is bound to the application context, so the
     * request follows the application's lifecycle rather than this dialog's.
     */
    public void setData(AdsEntity entity) {
        this.adsEntity = entity;
        if (!TextUtils.isEmpty(entity.getImage())) {
            Glide.with(AppGlobal.getInstance().getApplicationContext())
                    .load(entity.getImage())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The close button is made visible only here, once a bitmap has
                            // arrived, so the close control appears together with the image.
                            btnCancel.setVisibility(View.VISIBLE);
                            ivBg.setImageBitmap(resource);
                        }

                    });
        } else {
            Glide.with(AppGlobal.getInstance().getApplicationContext())
                    .load(entity.getImageUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Same as the first branch; only the URL source differs.
                            btnCancel.setVisibility(View.VISIBLE);
                            ivBg.setImageBitmap(resource);

                        }

                    });
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View view) {
        // The timestamp is stored for both buttons; with no entity set there is no cache key and
        // the tap only dismisses.
        dismiss();
        if (adsEntity != null) {
            // The time is stored as a decimal string of epoch milliseconds, for example
            // "1700000000000", under a key supplied by the entity.
            SharedPrefsUtil.putValue(adsEntity.getCacheKey(), System.currentTimeMillis() + "");
        }
        if (view.getId() == R.id.iv_bg) {
            if (adsEntity != null) {
                // The ad forward passes no share data (null), unlike forwards that carry a module.
                SecondForwardHelper.forward(getContext(), adsEntity.getForwardWeb(), adsEntity.getForwardUrl(), null);
            }
        }
    }
}
