/*
 * Shows a centred, dimmed prompt with a text and a "go" button. Every dismissal clears the
 * clipboard. "Go" forwards to the module's target, sharing data included. setData only has an
 * effect after onCreate has found the text view; before that the text is dropped.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.module.ForwardModule;

import java.util.Objects;

public class HomeLookForCouponDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvGo;
    private ForwardModule forwardModule;

    public HomeLookForCouponDialog(Context context,ForwardModule forwardModule) {
        super(context, R.style.CustomUpdateDialog);
        this.forwardModule = forwardModule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_look_for_coupon_view);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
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
        tvContent = findViewById(R.id.tv_content);
        tvGo = findViewById(R.id.tv_go);
        // Background is a gradient between two red shades with a 15 corner radius.
        tvGo.setBackground(AppConfig.getGradientDrawable(15F,new int[]{Color.parseColor("#f44c56"),Color.parseColor("#ff717a")}));
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        tvGo.setOnClickListener(this);
    }

    public void setData(String content) {
        if(tvContent != null){
            tvContent.setText(content);
        }
    }

    /**
     * Clears the clipboard on every close path, including the "go" tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        clear();
    }

    /**
     * If the clipboard holds no clip, requireNonNull throws, the catch logs it, and the clipboard
     * is left as it was. Otherwise the current clip is set again and then replaced with an empty
     * plain-text clip.
     */
    public void clear() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(Objects.requireNonNull(clipboard.getPrimaryClip()));
                ClipData clipData = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the clipboard is already cleared when the forward runs.
        dismiss();
        if (view.getId() == R.id.tv_go) {
            if (forwardModule != null) {
                SecondForwardHelper.forward(getContext(), forwardModule.getForwardWeb(), forwardModule.getForwardUrl(), forwardModule.getShare());
            }
        }
    }
}
