package com.seldafen.haitao.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.BuildConfig;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.network.AsyncRequest;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.ShareSDKUtil;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.client.config.CookieSpecs;
import cz.msebera.android.httpclient.cookie.ClientCookie;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.impl.client.AbstractHttpClient;
import cz.msebera.android.httpclient.impl.cookie.BasicDomainHandler;
import cz.msebera.android.httpclient.impl.cookie.BrowserCompatSpec;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The application: holds the debug flag (read before anything touches network.IDs), the user
 * agent, the app's files path, the signed-in user and the data for third-party shop pages, and
 * starts the SDKs once the user has agreed to the terms.
 */
public class AppGlobal extends Application {
    private static AppGlobal instance;

    private boolean debug;
    private String appPath;
    private MUserInfo userInfo;
    private String webCondition;
    private JSONObject thirdWebsiteDetailMark;

    public static AppGlobal getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: getInstance and getAppContext only work from here on.
        instance = this;
        // The host switch of IDs: the debug build's default, or what the About/Settings test
        // switch stored (it takes effect on the next start).
        debug = new PreferencesService(this).getMode();
        appPath = getFilesDir().getAbsolutePath();
        AsyncRequest.init();
        // Must follow AsyncRequest.init, since it changes the cookie specs of that client.
        sendCookiesToSubdomains();
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());
    }

    /**
     * PersistentCookieStore gives cookies back without their domain attribute, and httpclient 4.5
     * then sends them to that one host only: the sign-in cookie ck1 (on .stage.example) goes to
     * every host of its domain again, as with the older httpclient the app was written for.
     */
    private static void sendCookiesToSubdomains() {
        ((AbstractHttpClient) AsyncRequest.getClient().getHttpClient()).getCookieSpecs().register(CookieSpecs.DEFAULT, params -> {
            // A fresh spec is built each time the client asks the factory for one.
            BrowserCompatSpec spec = new BrowserCompatSpec();
            spec.registerAttribHandler(ClientCookie.DOMAIN_ATTR, new BasicDomainHandler() {
                @Override
                public boolean match(Cookie cookie, CookieOrigin origin) {
                    // The leading dot keeps the match on label boundaries. A cookie for
                    // example.com also goes to m.example.com, but not to myexample.com.
                    return super.match(cookie, origin) || origin.getHost().endsWith("." + cookie.getDomain());
                }
            });
            return spec;
        });
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isApkDebug() {
        return BuildConfig.DEBUG;
    }

    public String getUserAgent() {
        return "YiHaiTaoApp/2.18.26 (Android " + Build.VERSION.RELEASE + ")";
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    /**
     * Signed in: the login status stored for the current user (LoginHelper keeps it).
     */
    public boolean isLogin() {
        // Read from preferences on every call, not cached.
        return new PreferencesService(this).isLogin();
    }

    public MUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void mobOnEvent(STEventIDs id) {
        MobclickAgent.onEvent(this, id.toString());
    }

    public void mobOnEvent(STEventIDs id, Map<String, String> map) {
        MobclickAgent.onEvent(this, id.toString(), map);
    }

    /**
     * Run after the user agreed to the terms: share SDK, and the data third-party shop pages
     * need.
     */
    public void initThirdSDK() {
        new ShareSDKUtil().init();
        loadWebCondition();
    }

    /**
     * The script injected into third-party shop pages; the last one fetched, kept in
     * IDs.getConditionFilePath().
     */
    public String getWebCondition() {
        File file = new File(IDs.getConditionFilePath());
        // The file is read only while nothing is in memory. A fetch sets the field directly, so
        // after that the file is not read again. Returns null when neither exists.
        if (webCondition == null && file.exists()) {
            // The whole file is read in one go, and its length must fit in an int.
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
                webCondition = new String(bytes, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webCondition;
    }

    /**
     * Known shop sites: domain to its page marks.
     */
    public JSONObject getThirdWebsiteDetailMark() {
        return thirdWebsiteDetailMark;
    }

    private void loadWebCondition() {
        HttpUtil.get(IDs.M_WEB_CONDITION_JS, new BaseResponse<String>() {
            @Override
            public void success(String script) {
                // Kept in memory before writing, so a failed write still serves the script for
                // this run.
                webCondition = script;
                File file = new File(IDs.getConditionFilePath());
                // Creates the folder on the first save.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(script.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        HttpUtil.get(IDs.M_GLOBAL_RETAILERS1, new BaseResponse<JSONObject>() {
            @Override
            public void success(JSONObject sites) {
                // Null until this answer arrives. A failed request leaves it null.
                thirdWebsiteDetailMark = sites;
            }
        });
    }
}
