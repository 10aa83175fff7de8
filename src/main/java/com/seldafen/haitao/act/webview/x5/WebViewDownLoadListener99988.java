/*
 * Hands a web-page download to whichever installed app opens its URL, via a view intent started
 * from the given activity. If no app can open it, a short toast tells the user the file cannot be
 * downloaded.
 */
package com.seldafen.haitao.act.webview.x5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.seldafen.haitao.customview.CustomToast;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * A download in a web page is handed to the system (browser or download app).
 */
public class WebViewDownLoadListener99988 implements DownloadListener {

    private final Activity activity;

    public WebViewDownLoadListener99988(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Only the URL is used. The user agent, content disposition, mime type and length are
            // ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CustomToast.toastShort("无法下载该文件");
        }
    }
}
