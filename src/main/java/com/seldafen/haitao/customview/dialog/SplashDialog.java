/*
 * Builds the first-launch consent dialog. The text is assembled piece by piece in a
 * SpannableStringBuilder; appendLink inserts two ClickableSpan links and linkStyle colours them.
 * The decline and agree buttons share the caller's single listener, which must tell them apart by
 * view id.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.PrivacyWebViewActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.IDs;

/**
 * First-launch agreement: links to the service agreement and the privacy policy, and the buttons
 * tv_cancel (decline) and tv_sure (agree), both handled by the caller's listener.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        setContentView(R.layout.splash_dialog);
        // Outside taps are ignored, so the choice comes from a button. The back key still cancels,
        // because setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.tv_sure).setOnClickListener(onClickListener);

        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用示例应用！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读");
        appendLink(text, "《服务协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The service agreement opens in ActManager's web page with the url from IDs and
                // the title shown; the last argument is passed as null.
                ActManager.instance().forwardRedWebActivity(widget.getContext(), IDs.getServiceUrl(), "服务协议", null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                linkStyle(ds);
            }
        });
        text.append("和");
        appendLink(text, "《隐私政策》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The privacy policy has its own activity, started from the link view's context.
                widget.getContext().startActivity(new Intent(widget.getContext(), PrivacyWebViewActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                linkStyle(ds);
            }
        });
        text.append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述条款。");
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(text);
        // Without LinkMovementMethod the spans would still be drawn, but taps on them would never
        // reach onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends link and spans exactly the appended characters. For example, with 30 characters
     * already present and a 6-character link, the span covers 30 to 36. EXCLUSIVE_EXCLUSIVE keeps
     * text appended later, such as the following "和", outside the link.
     */
    private static void appendLink(SpannableStringBuilder text, String link, ClickableSpan span) {
        int start = text.length();
        text.append(link);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Blue text with no underline for both links. It runs whenever the span's text is drawn.
     */
    private static void linkStyle(TextPaint ds) {
        ds.setColor(Color.parseColor("#3B8CF0"));
        ds.setUnderlineText(false);
    }
}
