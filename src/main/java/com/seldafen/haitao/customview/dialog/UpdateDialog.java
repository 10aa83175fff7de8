package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.tab.home.model.MEditionEntity;
import com.seldafen.haitao.util.PreferencesService;

/**
 * New-version prompt with the release notes. "立即更新" opens the download url, or the app's page
 * in the app market when there is none. An optional update can be put off with "以后再说", which
 * remembers the version so it is not offered again; a forced one cannot be closed.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final MEditionEntity edition;

    public UpdateDialog(Context context, MEditionEntity edition) {
        super(context, R.style.CustomUpdateDialog);
        this.edition = edition;
        setContentView(R.layout.update_dialog);
        setCanceledOnTouchOutside(false);
        // A forced update ignores the back key. Outside touches close neither kind.
        setCancelable(!edition.isForce());
        ((TextView) findViewById(R.id.tv_version)).setText("新版本 V" + edition.getEdition());
        if (!TextUtils.isEmpty(edition.getDescr())) {
            ((TextView) findViewById(R.id.tv_content)).setText(edition.getDescr());
        }
        View tvLater = findViewById(R.id.tv_later);
        tvLater.setVisibility(edition.isForce() ? View.GONE : View.VISIBLE);
        tvLater.setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_later) {
            // Stores the postponed version so the same version is not offered again.
            new PreferencesService(getContext()).setUpdateDialog(edition.getEdition());
            dismiss();
            return;
        }
        Context context = getContext();
        String url = TextUtils.isEmpty(edition.getUrl()) ? "market://details?id=" + context.getPackageName() : edition.getUrl();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is added because the dialog's context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Any missing handler shows this market toast, whether the url was a download link or
            // the market page.
            CustomToast.toastLong("没有在您的手机里找到应用市场");
        }
        // A forced dialog stays open after the page opens, so returning to the app still blocks
        // it.
        if (!edition.isForce()) {
            dismiss();
        }
    }
}
