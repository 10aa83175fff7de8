/*
 * Wraps four private SharedPreferences files: App_Info for app settings, User_Info for login data,
 * Guide_Info for one-time hints and Filter_JS_INFO for per-uri string sets. Each method opens its
 * file on the call. It either reads a key with a fixed default, or writes the key and saves it
 * with apply, which writes to disk in the background. Hint flags read true until their disable
 * method stores false. Login state is kept per user id, and clearUserInfo wipes the user file
 * except the last phone and the password-login flag.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;

import java.util.Map;
import java.util.Set;

public class PreferencesService {
    /**
     * May be null from the constructor; the first preferences access then swaps in the
     * application-wide context.
     */
    private Context context;
    private static final String APP_INFO = "App_Info";
    private static final String USER_INFO = "User_Info";
    private static final String GUIDE_INFO = "Guide_Info";
    private static final String FILTER_JS_INFO = "Filter_JS_INFO";

    public PreferencesService(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences(String name, int mode){
        if (context == null) {
            this.context = AppGlobal.getInstance().getContext();
        }
        return context.getSharedPreferences(name, mode);
    }

    /**
     * 加入购物车提醒,只弹出一次
     */
    public void disableAdd2CartGuide(){
        // Stores false so showForienWebAdd2CartGuide, which defaults to true, reports the hint as
        // shown from then on.
        SharedPreferences.Editor sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("add2cart", false);
        sp.apply();
    }

    public boolean showForienWebAdd2CartGuide(){
        SharedPreferences sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        return sp.getBoolean("add2cart", true);
    }

    /**
     * 立即购买提醒，只弹出一次
     */
    public void disablePurchaseGuide(){
        SharedPreferences.Editor sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("purchase", false);
        sp.apply();
    }

    public boolean showForienWebPurchaseGuide(){
        SharedPreferences sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        return sp.getBoolean("purchase", true);
    }

    /**
     * 设置商品详情页,复制链接提醒，只提示一次
     */
    public void disableProductDetailLinkGuide(){
        SharedPreferences.Editor sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("productDetailLink", false);
        sp.apply();
    }

    public boolean showProductDetailLinkGuide(){
        SharedPreferences sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        return sp.getBoolean("productDetailLink", true);
    }

    /**
     * 设置商品详情页,联系客服提醒，只提示一次
     */
    public void disableProductDetailCustomerGuide(){
        SharedPreferences.Editor sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("productDetailCustomer", false);
        sp.apply();
    }

    public boolean showProductDetailCustomerGuide(){
        SharedPreferences sp = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        return sp.getBoolean("productDetailCustomer", true);
    }

    /**
     * Each map key becomes a preference key holding its string set; keys not in the map keep their
     * old sets, and a null map writes nothing. apply runs once per entry on the same editor,
     * saving every edit made so far each time.
     */
    public void setFilterJsInfo(Map<String, Set<String>> map){
        SharedPreferences.Editor sp = getSharedPreferences(FILTER_JS_INFO, Context.MODE_PRIVATE).edit();
        if (map != null) {
            Set<Map.Entry<String, Set<String>>> entries = map.entrySet();
            for (Map.Entry<String, Set<String>> entry : entries){
                sp.putStringSet(entry.getKey(), entry.getValue());
                sp.apply();
            }
        }

    }

    public Set<String> getFilterJsInfo(String uri){
        SharedPreferences sp = getSharedPreferences(FILTER_JS_INFO, Context.MODE_PRIVATE);
        // Null when no set was stored for this uri.
        return sp.getStringSet(uri, null);
    }

    /**
     * 设置 版本升级是否弹出dialog
     */
    public void setUpdateDialog(String version) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE).edit();
        sp.putString("updateVersion", version);
        sp.apply();
    }

    /**
     * 获取 版本升级是否弹出dialog
     */
    public boolean showUpdateDialog(String version) {
        // True when no version was stored or a different one was, e.g. stored "2.1" gives false
        // for "2.1" and true for "2.2".
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        String dataValue = sp.getString("updateVersion", null);
        return TextUtils.isEmpty(dataValue) || !TextUtils.equals(dataValue, version);
    }

    /**
     * 设置开关-模式
     */
    public void setMode(boolean modeCode) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO,Context.MODE_PRIVATE).edit();
        sp.putBoolean("mode", modeCode);
        sp.apply();
    }

    /**
     * 设置开关-模式
     */
    public void setMode1(int modeCode) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO,Context.MODE_PRIVATE).edit();
        sp.putInt("mode1", modeCode);
        sp.apply();
    }
    /**
     * 获取开关-模式
     */
    public int getMode1(){
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        return sp.getInt("mode1", 0);
    }

    /**
     * 获取开关-模式
     */
    public boolean getMode(){
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        // Until setMode is called, the value falls back to AppGlobal's isApkDebug result.
        return sp.getBoolean("mode", AppGlobal.getInstance().isApkDebug());
    }

    /**
     * 设置首次启动
     */
    public void setFirstJoin(boolean isFirstJoin) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("join", isFirstJoin);
        sp.apply();
    }

    /**
     * 获取是否首次启动
     */
    public boolean isFirstJoin() {
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        //默认首次启动
        return sp.getBoolean("join", true);
    }

    /**
     * 设置性别
     */
    public void setGender(int gender) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE).edit();
        sp.putInt("gender", gender).apply();
    }


    /**
     * 获取性别
     */
    public int getGender() {
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        //默认性别为-1
        return sp.getInt("gender", -1);
    }

    /**
     * 设置需要上传身份证图片--在扣税门店时 需要拍摄身份证照片
     */
    public void setNeedUploadIdCard(boolean needUpload) {
        SharedPreferences.Editor sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("needUploadIdcard", needUpload);
        sp.apply();
    }

    /**
     * 获取是否需要上传身份证图片--在扣税门店时 需要拍摄身份证照片
     */
    public boolean needUploadIdCard() {
        SharedPreferences sp = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean("needUploadIdcard", false);
    }

    public String getUserId() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Null until setLoginUserInfo runs, while getLastUserId reads lastPhone, which defaults to
        // an empty string and is filled with the same user id.
        return sp.getString("userId", null);
    }

    public String getLastUserId() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString("lastPhone", "");
    }

    public String getLoginPlatform() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getString("platformName", null);
    }

    /**
     * Writes the login platform, user id and password flag, and also saves the id as lastPhone so
     * it outlives clearUserInfo.
     */
    public void setLoginUserInfo(boolean isPswLogin, String platName, String userId) {
        SharedPreferences.Editor sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        sp.putString("platformName", platName);
        sp.putString("userId", userId);
        sp.putString("lastPhone", userId);
        sp.putBoolean("isPswLogin", isPswLogin);
        // setTk opens its own editor and applies the ck1 cookie value as "tk" before this editor
        // is applied; the two editors write different keys of the same file.
        setTk();//保存ck1
        sp.apply();
    }

    private void setTk() {
        SharedPreferences.Editor sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        sp.putString("tk", HttpUtil.getCookieTextValue(AppGlobal.getInstance().getContext(), "ck1"));
        sp.apply();
    }

    public void clearUserInfo() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // The two values to keep are read before clearing. On apply, Editor.clear takes effect
        // before the puts whatever their order, so these two survive while userId, tk, the
        // per-user login flags and all other keys are removed.
        boolean isPswLogin = sp.getBoolean("isPswLogin", false);
        String lastPhone = sp.getString("lastPhone", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("lastPhone", lastPhone);
        editor.putBoolean("isPswLogin", isPswLogin);
        editor.apply();
    }

    public void setUserLoginStatus(String userId, boolean isLogin) {
        SharedPreferences.Editor sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        // The key is "isLogin" plus the id, so each user has a separate flag; a null id gives the
        // key "isLoginnull".
        sp.putBoolean("isLogin"+userId, isLogin);
        sp.apply();
    }

    public void setAutoLogin(boolean isAutoLogin) {
        SharedPreferences.Editor sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("isAutoLogin", isAutoLogin);
        sp.apply();
    }

    /**
     * 获取 是否自动登录
     */
    public boolean isAutoLogin() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Off until setAutoLogin stores true.
        return sp.getBoolean("isAutoLogin", false);
    }

    public boolean isLogin() {
        // Reads only the flag of the currently stored user id; after clearUserInfo those flags are
        // gone, so this returns false.
        String userId = getUserId();
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean("isLogin" + userId, false);
    }

    /**
     * 是否密码登录,不代表登录状态
     */
    public boolean isPswLogin(){
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean("isPswLogin", false);
    }

    /**
     * 获取 当前登录状态下是否允许个性推荐：
     * 默认: true
     */
    public boolean recommendStatus() {
        SharedPreferences sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return sp.getBoolean("recommendStatus", true);
    }

    /**
     * 设置 当前登录状态下是否允许个性推荐：
     */
    public void setRecommendStatus(boolean recommendStatus) {
        SharedPreferences.Editor sp = getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        sp.putBoolean("recommendStatus", recommendStatus);
        sp.apply();
    }

}
