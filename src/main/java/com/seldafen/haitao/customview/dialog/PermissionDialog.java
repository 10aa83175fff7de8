/*
 * Tells the user that phone or storage permission was denied with "don't ask again" and points
 * them to the system settings. The exit and go-to-settings buttons both call the caller's
 * listener, which must tell them apart by view id. Outside taps are ignored, and Escape is
 * remapped to Back.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;

public class PermissionDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvExit;
    private TextView tvGoSet;
    private View.OnClickListener onClickListener;
    private Context context;

    public PermissionDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onClickListener = onClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);
        // Window size comes from AppConfig's height and width rather than from the layout.
        lp.height = AppConfig.getHeight();
        lp.width = AppConfig.getWidth();
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Escape becomes Back with the original timing, action and repeat count kept, so it
        // follows Back's handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            event = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK,
                event.getRepeatCount());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        tvTitle = findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvExit = findViewById(R.id.tv_exit);
        tvGoSet = findViewById(R.id.tv_go_set);
        tvExit.setOnClickListener(onClickListener);
        tvGoSet.setOnClickListener(onClickListener);

        // Both texts are built from fixed pieces with no spans attached, so they show as plain
        // text.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("亲爱的");
        spannableString.append("示例应用");
        spannableString.append("用户");
        tvTitle.setText(spannableString);

        SpannableStringBuilder spannableStringNormal = new SpannableStringBuilder();
        spannableStringNormal.append("感谢您使用");
        spannableStringNormal.append("示例应用");
        spannableStringNormal.append(", 您已勾选不再询问电话权限或存储权限，为了更好的服务于您, 请前往设置---> 应用---> 当前应用权限中开启电话和存储权限，以便您正常使用!");
        tvContent.setText(spannableStringNormal);
    }
}
