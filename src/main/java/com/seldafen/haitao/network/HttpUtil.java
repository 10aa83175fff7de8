/*
 * Wraps AsyncRequest with static helpers for GET and POST, image loading through Glide, and cookie
 * access. Calls that take a BaseResponse set its url and pass it straight to AsyncRequest; calls
 * that take an IRequestListener get a TextHttpResponseHandler that parses the body as a Result and
 * reports success only when isOk holds. Form maps go through toParams, while postObj sends the map
 * as a JSON body instead. Cookies from answers are stored either by a PersistentCookieStore set on
 * the client or, for postWithHeaderResp, by copying each Set-Cookie header into AsyncRequest.
 */
package com.seldafen.haitao.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.haitao.base.AppGlobal;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.HttpCookie;
import java.util.Map;

/**
 * Static entry of the app's requests, over AsyncRequest. Parameter maps are copied before the
 * call returns, so callers may clear them right after.
 */
public class HttpUtil {

    /**
     * Plain GET with no parameters; the response is given its url before the request goes out.
     */
    public static void get(String url, BaseResponse<?> response) {
        response.setUrl(url);
        AsyncRequest.get(AppGlobal.getInstance(), url, response);
    }

    public static void get(String url, Map<String, ?> params, BaseResponse<?> response) {
        response.setUrl(url);
        AsyncRequest.get(AppGlobal.getInstance(), url, toParams(params), response);
    }

    public static void get(String url, Map<String, ?> params, IRequestListener listener) {
        // Listener calls leave cookie saving off; only postWithHeaderResp turns it on.
        AsyncRequest.get(AppGlobal.getInstance(), url, toParams(params), toHandler(listener, false));
    }

    /**
     * 表单或文件上传
     */
    public static void post(String url, RequestParams params, BaseResponse<?> response) {
        response.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance(), url, params, response);
    }

    public static void post(String url, Map<String, ?> params, IRequestListener listener) {
        AsyncRequest.post(AppGlobal.getInstance(), url, toParams(params), toHandler(listener, false));
    }

    /**
     * 表单提交; the cookies the answer sets are stored.
     */
    public static void postWithHeaderResp(String url, Map<String, ?> params, IRequestListener listener) {
        AsyncRequest.post(AppGlobal.getInstance(), url, toParams(params), toHandler(listener, true));
    }

    /**
     * 表单提交
     */
    public static void postObjNotUseJson(String url, Map<String, ?> params, BaseResponse<?> response) {
        // The map becomes form params and goes through post, which sets the url.
        post(url, toParams(params), response);
    }

    /**
     * JSON提交: the map is sent as one JSON object body.
     */
    public static void postObj(String url, Map<String, ?> params, BaseResponse<?> response) {
        response.setUrl(url);
        // fastjson writes the whole map as one JSON object, sent with an application/json content
        // type.
        StringEntity entity = new StringEntity(JSON.toJSONString(params), ContentType.APPLICATION_JSON);
        AsyncRequest.post(AppGlobal.getInstance(), url, entity, response);
    }

    public static void postJson(String url, Map<String, ?> params, BaseResponse<?> response) {
        // Same as postObj.
        postObj(url, params, response);
    }

    public static void getImage(String url, ImageView imageView, int defaultRes) {
        Glide.with(AppGlobal.getInstance()).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * Shows the picture as a compound drawable of the text, as high as the text, on the chosen
     * sides.
     */
    public static void getImage(String url, final TextView textView, int defaultRes, final boolean left,
                                final boolean top, final boolean right, final boolean bottom) {
        Glide.with(AppGlobal.getInstance()).load(url).asBitmap().placeholder(defaultRes).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int height = (int) textView.getTextSize();
                // The width keeps the picture's proportions at text height; for example, a text
                // size of 42 px and a 200 by 100 bitmap give bounds of 84 by 42.
                drawable.setBounds(0, 0, height * bitmap.getWidth() / bitmap.getHeight(), height);
                // The same drawable goes on every chosen side, and sides not chosen are cleared.
                textView.setCompoundDrawables(left ? drawable : null, top ? drawable : null,
                        right ? drawable : null, bottom ? drawable : null);
            }
        });
    }

    /**
     * 所有Cookie, as "a=1;b=2;"
     */
    public static String getCookieText(Context context) {
        return AsyncRequest.getCookieHeader(context);
    }

    public static String getCookieTextValue(Context context, String name) {
        return AsyncRequest.getCookieValue(context, name);
    }

    public static void clearCookieStore(Context context) {
        AsyncRequest.clearCookies(context);
    }

    /**
     * Puts the stored cookies on the client, so cookies of the next answers are stored too.
     */
    public static void setCookieStore(Context context) {
        AsyncRequest.getClient().setCookieStore(new PersistentCookieStore(context));
    }

    private static RequestParams toParams(Map<String, ?> map) {
        RequestParams params = new RequestParams();
        // A null map gives empty params rather than failing.
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /**
     * Success is a "2000" answer; the listener then gets the whole body.
     */
    private static TextHttpResponseHandler toHandler(final IRequestListener listener, final boolean saveCookies) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (saveCookies) {
                    // Cookies are saved before the body is checked, so they are kept even when the
                    // answer is not ok.
                    saveCookies(headers);
                }
                Result<?> result;
                try {
                    // Parsed only to read code and msg; on success the listener still gets the raw
                    // text to parse itself.
                    result = JSON.parseObject(responseString, Result.class);
                } catch (Exception e) {
                    // A body that is not valid envelope JSON is reported as a failure carrying the
                    // parse exception.
                    listener.onFailure(statusCode, e, e.getMessage());
                    return;
                }
                if (result != null && result.isOk()) {
                    listener.onSuccess(responseString);
                } else {
                    // A non-ok code fails with no throwable and the server's msg, or with a null
                    // msg when parsing gave null.
                    listener.onFailure(statusCode, null, result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport or HTTP errors pass on the throwable and its message; the body text is
                // not forwarded.
                listener.onFailure(statusCode, throwable, throwable.getMessage());
            }
        };
    }

    private static void saveCookies(Header[] headers) {
        for (Header header : headers) {
            // Header names are matched ignoring case; one Set-Cookie value may hold several
            // cookies, and HttpCookie.parse returns each of them.
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                for (HttpCookie cookie : HttpCookie.parse(header.getValue())) {
                    // Each cookie is stored with its own domain and path.
                    AsyncRequest.addCookie(AppGlobal.getInstance(), cookie.getName(), cookie.getValue(),
                            cookie.getDomain(), cookie.getPath());
                }
            }
        }
    }
}
