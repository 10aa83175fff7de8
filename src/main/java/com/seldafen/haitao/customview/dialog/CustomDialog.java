/*
 * Wraps the custom_dialog layout, whose views are looked up once in the constructor; each setter
 * then writes straight to those views. Title and message hide when given null or empty text.
 * setButton shows its button and toggles the divider between the two buttons. The int overloads
 * resolve a string resource and delegate to the CharSequence versions.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.haitao.R;

/**
 * Prompt with a title, a message and up to two buttons (positive on the left, negative on the
 * right). A button calls its listener, then closes the dialog. An optional close icon sits top
 * right (hidden until the caller shows it).
 */
public class CustomDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnPositive;
    private final TextView btnNegative;
    private final ImageView ivClose;

    public CustomDialog(Context context) {
        // Plain dialogs use the Dialog style; subclasses pass their own theme through the
        // protected constructor.
        this(context, R.style.Dialog);
    }

    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view is set in the constructor, so the fields below, and subclass
        // constructors running after super, can reach the views at once.
        setContentView(R.layout.custom_dialog);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        btnPositive = findViewById(R.id.btn_dialog_positive);
        btnNegative = findViewById(R.id.btn_dialog_negative);
        ivClose = findViewById(R.id.iv_dialog_close);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either hides the title.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(btnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getText(textId), listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(btnNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getText(textId), listener);
    }

    /**
     * The close icon is exposed so the caller can show it and attach its own click handling.
     */
    public ImageView getIvClose() {
        return ivClose;
    }

    private void setButton(TextView button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The divider is checked after this button is made visible, so it shows only once both
        // buttons are. With one button set it stays GONE.
        findViewById(R.id.view_dialog_divider).setVisibility(
                btnPositive.getVisibility() == View.VISIBLE && btnNegative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // A later call for the same button replaces this listener and its text.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(CustomDialog.this, which);
                }
                // Runs after the listener, and also when the listener is null, so every button
                // press closes the dialog.
                dismiss();
            }
        });
    }
}
