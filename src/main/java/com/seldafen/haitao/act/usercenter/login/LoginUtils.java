/*
 * Process-wide singleton that starts a login and remembers what to do once it succeeds. Each login
 * overload clears any earlier target and stores at most one new one: an Intent, an activity class,
 * a listener, or a web link with its entity. If the user is not logged in it hands off to
 * OneLoginUtils; if already logged in it runs the target at once. After a successful login,
 * LoginActivity calls forwardPendingTarget to run the stored target.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.jetbrains.annotations.NotNull;

public class LoginUtils {
    /**
     * Created lazily by initOneLogin or by oneLogin, whichever runs first; that same instance is
     * reused afterwards.
     */
    private volatile OneLoginUtils oneLoginUtils = null;
    private static volatile LoginUtils loginUtils = null;

    /**
     * Double-checked lazy creation on a volatile field, locking on OneLoginUtils.class.
     */
    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            synchronized (OneLoginUtils.class) {
                if (loginUtils == null) {
                    loginUtils = new LoginUtils();
                }
            }
        }
        return loginUtils;
    }

    public void initOneLogin(Context c) {
        if (oneLoginUtils == null) {
            oneLoginUtils = new OneLoginUtils();
        }
        oneLoginUtils.oneLoginApplicationInit(c);
    }

    /**
     * Only clears pending targets, so a later forwardPendingTarget returns false; when the user is
     * already logged in nothing else happens.
     */
    public void login(Context context) {
        clearForward();
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        }
    }

    public void login(Context context, @NotNull Class<? extends Activity> clz) {
        //保存转发配置,供登录回调调用
        clearForward();
        // The class is turned into an Intent built from this context and kept as the pending
        // target.
        forwardIntent = new Intent(context, clz);
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            ActManager.instance().forwardActivity(context, forwardIntent);
        }
    }

    public void login(Context context, @NotNull Intent intent) {
        //保存转发配置,供登录回调调用
        clearForward();
        this.forwardIntent = intent;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            ActManager.instance().forwardActivity(context, forwardIntent);
        }
    }

    public void login(Context context, @NotNull LoginUtilsListener listener) {
        //保存转发配置,供登录回调调用
        clearForward();
        this.listener = listener;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            this.listener.onLoginSuccess();
        }

    }

    /**
     * When the user is already logged in and web is empty, nothing is forwarded.
     */
    public void login(Context context, @NotNull String web, @NotNull MHomeForwardEntity model) {
        //保存转发配置,供登录回调调用
        clearForward();
        this.forwardWeb = web;
        this.forwardEntity = model;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            if (!TextUtils.isEmpty(forwardWeb)) {
                SecondForwardHelper.forward(context, forwardWeb, forwardEntity, null);
            }
        }
    }

    private MHomeForwardEntity forwardEntity;
    private String forwardWeb;
    private Intent forwardIntent;
    private LoginUtilsListener listener;

    /**
     * Checks the web link, then the Intent, then the listener, and runs the first one present. It
     * returns false when none is set, and LoginActivity then sets RESULT_OK instead.
     */
    boolean forwardPendingTarget(Context context) {
        if (!TextUtils.isEmpty(forwardWeb)) {
            SecondForwardHelper.forward(context, forwardWeb, forwardEntity, null);
            return true;
        } else if (forwardIntent != null) {
            ActManager.instance().forwardActivity(context, forwardIntent);
            return true;
        } else if (listener != null) {
            listener.onLoginSuccess();
            return true;
        }
        return false;

    }

    private void loginInter(Context context) {
        oneLogin(context);
    }

    private void oneLogin(Context context) {
        //交给一键登录处理
        if (oneLoginUtils == null) {
            oneLoginUtils = new OneLoginUtils();
        }
        oneLoginUtils.login(context);
    }

    /**
     * Called at the start of every login overload, so a target from an earlier call never runs for
     * a later one.
     */
    private void clearForward() {
        listener = null;
        forwardWeb = null;
        forwardEntity = null;
        forwardIntent = null;
    }

    public interface LoginUtilsListener {
        void onLoginSuccess();
    }
}
