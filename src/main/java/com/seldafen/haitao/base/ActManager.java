/*
 * Keeps a static stack of the app's open activities and routes every screen change through one
 * shared instance. Most forward methods go through checkForward, which drops a second jump within
 * 900 ms, and then through jumpPage, which starts the intent and swallows any launch failure. The
 * tab helpers post a NoticeTrigger and then unwind the stack down to MainActivity. pushActivity
 * must be called for an activity before currentActivity, the pop methods and the unwinding loops
 * can see it. The WeChat and QQ helpers hand off to those external apps through the WeChat SDK or
 * a custom-scheme intent.
 */
package com.seldafen.haitao.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.forward.helper.ActFilterSchema;
import com.seldafen.haitao.act.webview.OrderTraceWebViewActivity;
import com.seldafen.haitao.act.webview.Second99988Activity;
import com.seldafen.haitao.act.webview.Second99999Activity;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.shopcart.ShopCartActivity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.trigger.NoticeTrigger;
import com.seldafen.haitao.util.trigger.NoticeTriggerID;
import com.seldafen.haitao.util.trigger.NoticeTrigger_MGR;

import java.util.List;
import java.util.Stack;

public class ActManager {
    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static ActManager instance = new ActManager();

    /**
     * Static and created lazily by pushActivity or the pop methods, so it can be null until first
     * use; the last element is treated as the current (top) activity.
     */
    private static Stack<Activity> activityStack;

    /**
     * Holds at most one dialog from forwardForeignWebActivity; the click listeners read this field
     * when clicked, not a captured copy.
     */
    private CustomDialog customDialog;

    /**
     * Time in milliseconds of the last jump that checkForward accepted; it starts at 0, so the
     * first call always passes.
     */
    private long mActivityJumpTime;

    private ActManager() {
    }

    public static ActManager instance() {
        return instance;
    }

    /**
     * 首页
     */
    public void goHome() {
        // Sends a trigger carrying only the ID; longParam and strParam are left unset, unlike the
        // three-argument overload.
        forwardTab(NoticeTriggerID.Forward_Home);
    }

    /**
     * 分类
     */
    public void goCategory(int habitTag, String operate) {
        forwardTab(NoticeTriggerID.Forward_Category, habitTag, operate);
    }

    /**
     * 发现
     */
    public void goCommunity() {
        forwardTab(NoticeTriggerID.Forward_Community, 0, "");
    }

    /**
     * 购物车
     */
    public void goShoppingCart() {
        // If nothing has been pushed yet there is no context to build the intent from, so the call
        // does nothing.
        Activity activity = currentActivity();
        if (activity == null) return;
        Intent schopCart = new Intent(activity, ShopCartActivity.class);
        forwardActivity(currentActivity(), schopCart);
    }

    /**
     * 推荐
     */
    public void goRecommend() {
        forwardTab(NoticeTriggerID.Forward_Recommend, 0, "");
    }

    /**
     * 我的
     */
    public void goMe() {
        forwardTab(NoticeTriggerID.Forward_Me);
    }

    /**
     * The trigger is sent before the stack is unwound, so observers receive it while the upper
     * activities are still on the stack.
     */
    private void forwardTab(NoticeTriggerID forwardId, long longParam, String strParam) {
        NoticeTrigger topic = new NoticeTrigger();
        topic.setTriggerID(forwardId);
        topic.setLongParam1(longParam);
        topic.setStrParam1(strParam);
        NoticeTrigger_MGR.instance().notifyTopicObserver(topic);
        // Finishes activities from the top until a MainActivity is on top; if none is on the
        // stack, the whole stack is cleared.
        ActManager.instance().popAllActivityExceptOne(MainActivity.class);
    }

    private void forwardTab(NoticeTriggerID forwardId) {
        NoticeTrigger topic = new NoticeTrigger();
        topic.setTriggerID(forwardId);
        NoticeTrigger_MGR.instance().notifyTopicObserver(topic);
        ActManager.instance().popAllActivityExceptOne(MainActivity.class);
    }

    /**
     * 跳向跨境购物二级界面99964
     */
    public void forwardSecond99964Activity(Context activity, String websiteId, String title) {
        Intent mActivity99964 = new Intent(activity, Second99964Activity.class);
        mActivity99964.putExtra("platformIds", websiteId);
        mActivity99964.putExtra("title", title);
        forwardActivity(activity, mActivity99964);
    }

    /**
     * 跳向自营的二级界面99998
     */
    public void forwardSecond99998Activity(Context activity, String url) {
        Intent mActivity99998 = new Intent(activity, Second99998Activity.class);
        mActivity99998.putExtra("url", url);
        forwardActivity(activity, mActivity99998);
    }

    /**
     * 校验延时跳转
     */
    public boolean checkForward() {
        // Example: last accepted jump at 10,000 ms; a call at 10,500 compares 10,000 < 9,600,
        // fails and returns false without updating the time; a call at 11,000 compares 10,000 <
        // 10,100, passes and stores 11,000.
        if (mActivityJumpTime < (System.currentTimeMillis() - 900)) {
            mActivityJumpTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 跳转到webview
     */
    public void forwardRedWebActivity(Context context, String url, String title, ShareModel shareModel) {
        // Throttled like forwardActivity, but it calls startActivity directly, so a launch failure
        // here is not caught.
        if (checkForward()) {
            MHomeForwardEntity entity = new MHomeForwardEntity();
            entity.setUrl(url);
            Intent mActivity99999 = new Intent(context, Second99999Activity.class);
            mActivity99999.putExtra("url", url);
            mActivity99999.putExtra("shareInfo", shareModel);
            mActivity99999.putExtra("title", title);
            mActivity99999.putExtra("web", "99999");
            mActivity99999.putExtra("forwardEntity", entity);
            context.startActivity(mActivity99999);
        }
    }

    /**
     * 跳转到物流查询
     */
    public void forwardOrderTraceWebActivity(Context context, String url, String title, ShareModel shareModel) {
        if (checkForward()) {
            Intent orderTrace = new Intent(context, OrderTraceWebViewActivity.class);
            orderTrace.putExtra("helpUrl", url);
            orderTrace.putExtra("shareInfo", shareModel);
            orderTrace.putExtra("title", title);
            context.startActivity(orderTrace);
        }
    }

    /**
     * 跳转到跨境购物网页
     */
    public void forwardForeignWebActivity(final Context context, final String url, final String title, MHomeForwardEntity entity, final ShareModel shareModel) {
        // A missing url, entity or entity param ends the call silently, with no page and no
        // dialog.
        if (url == null || entity == null) return;
        JSONObject param = entity.getParam();
        if (null == param) return;

        final String websiteId = param.getString("websiteId");
        final boolean showBuyNow = param.getBooleanValue("showBuyNow");
        final String keyword = param.getString("keyword");
        final String platformName = param.getString("platformName");

        // Without a websiteId there is no listing to offer, so the web page opens straight away
        // and no dialog is built.
        if (TextUtils.isEmpty(websiteId)) {
            forwardForeignWebActivity(context, url, shareModel, title, keyword, platformName, showBuyNow);
            return;
        }
        // Dismisses a dialog still open from an earlier call so that the field only ever refers to
        // the dialog being shown.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        // The first button opens the Second99964Activity listing for websiteId; the second opens
        // the web page with the keyword, platform name and showBuyNow values read above.
        customDialog = DialogTools.getDialogForTwoButtons(context, 0,
                R.string.STR_COMMON_31,
                R.string.STR_COMMON_32,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        customDialog.dismiss();
                        forwardSecond99964Activity(context, websiteId, title);
                    }
                },
                R.string.STR_COMMON_33,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        customDialog.dismiss();
                        forwardForeignWebActivity(context, url, shareModel, title, keyword, platformName, showBuyNow);
                    }
                });
        ImageView ivClose = customDialog.getIvClose();
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // Closing the dialog also pops the top activity, but only when that activity is
                // exactly an ActFilterSchema.
                boolean isActFilterSchema = ActManager.instance().isCurrentActivity(ActFilterSchema.class);
                if (isActFilterSchema) ActManager.instance().popActivity();
            }
        });
        customDialog.show();
    }

    /**
     * Bundles the page extras for Second99988Activity and sends them through forwardActivity, so
     * this jump is also dropped if it comes within 900 ms of another.
     */
    private void forwardForeignWebActivity(Context context, String url, ShareModel shareModel, String title,
                                           String keyword, String platformName, boolean showBuyNow) {
        Intent mActivity99988 = new Intent(context, Second99988Activity.class);
        mActivity99988.putExtra("helpUrl", url);
        mActivity99988.putExtra("shareInfo", shareModel);
        mActivity99988.putExtra("title", title);
        mActivity99988.putExtra("keyword", keyword);
        mActivity99988.putExtra("platformName", platformName);
        mActivity99988.putExtra("showBuyNow", showBuyNow);
        forwardActivity(context, mActivity99988);
    }

    /**
     * Same extras as forwardRedWebActivity with a fixed title and no share info; also throttled
     * and not wrapped in try/catch.
     */
    public void forwardPayActivity(Context context, String url) {
        if (checkForward()) {
            MHomeForwardEntity entity = new MHomeForwardEntity();
            entity.setUrl(url);
            Intent mActivity99999 = new Intent(context, Second99999Activity.class);
            mActivity99999.putExtra("url", url);
            mActivity99999.putExtra("title", "订单支付");
            mActivity99999.putExtra("web", "99999");
            mActivity99999.putExtra("forwardEntity", entity);
            context.startActivity(mActivity99999);
        }
    }

    /**
     * Every forwardActivity overload applies the 900 ms throttle first; a rejected call is
     * silently dropped.
     */
    public void forwardActivity(Context context, Intent intent) {
        if (checkForward()) {
            jumpPage(context, intent);
        }
    }

    public void forwardActivity(Context context, Class<?> pageClass) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            jumpPage(context, intent);
        }
    }

    public void forwardActivity(Context context, Class<?> pageClass, String tag, String content) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            intent.putExtra(tag, content);
            jumpPage(context, intent);
        }
    }


    public void forwardActivity(Context context, Class<?> pageClass, String tag, int content) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            intent.putExtra(tag, content);
            jumpPage(context, intent);
        }
    }

    public void forwardActivity(Context context, Class<?> pageClass, String tag, long content) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            intent.putExtra(tag, content);
            jumpPage(context, intent);
        }
    }

    public void forwardActivity(Context context, Class<?> pageClass, String tag, double content) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            intent.putExtra(tag, content);
            jumpPage(context, intent);
        }
    }

    public void forwardActivity(Context context, Class<?> pageClass, String tag, boolean content) {
        if (checkForward()) {
            Intent intent = new Intent(context, pageClass);
            intent.putExtra(tag, content);
            jumpPage(context, intent);
        }
    }

    /**
     * A null context or intent is ignored, and any exception from startActivity, such as a missing
     * activity, is printed and not rethrown.
     */
    private void jumpPage(Context context, Intent intent) {
        if (intent == null || context == null) return;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes an existing entry before adding it, so each activity appears once and re-pushing
     * moves it to the top.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
    }

    /**
     * Pops the top entry; a MainActivity is removed from the stack but not finished, so the root
     * screen stays alive.
     */
    public void popActivity() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
            return;
        }
        if (activityStack.isEmpty()) {
            return;
        }

        Activity activity = activityStack.pop();
        if (null != activity && !(activity instanceof MainActivity)) {
            activity.finish();
        }
    }

    /**
     * Pops the top, then pops once more if the newly exposed top is exactly pageclass.
     */
    public void popActivity(Class<?> pageclass) {
        popActivity();
        if (isCurrentActivity(pageclass)) {
            popActivity();
        }
    }

    /**
     * Removes the given activity wherever it sits in the stack and finishes it unless it is
     * already finishing; unlike popActivity(), this also finishes a MainActivity.
     */
    public void popActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        if (activityStack.isEmpty()) {
            return;
        }

        if (null != activity) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Uses exact class equality, so an instance of a subclass of activityclass does not count as
     * current.
     */
    private boolean isCurrentActivity(Class<?> activityclass) {
        boolean isCurrent = false;

        Activity activity = currentActivity();
        if (activity != null) {
            isCurrent = activity.getClass().equals(activityclass);
        }
        return isCurrent;
    }

    public Activity currentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * Each pass removes the current top through popActivity(activity), so the loop ends once the
     * stack is empty; the process is then killed.
     */
    public void popAllActivity() {
        // The analytics agent is told about the shutdown before any activity is finished, while a
        // current activity still exists.
        MobclickAgent.onKillProcess(currentActivity());
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Stops at the first top entry whose exact class equals topToPages and leaves everything
     * beneath it in place.
     */
    public void popAllActivityExceptOne(Class<?> topToPages) {
        Activity activity;
        while (true) {
            activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(topToPages)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * Example: a stack of [A] gives false for act A and true for act B; any stack of two or more
     * gives true; a null or empty stack gives false.
     */
    public boolean hasOtherActivity(Activity act) {
        return activityStack != null && !activityStack.isEmpty() && (activityStack.size() > 1 || !activityStack.contains(act));
    }

    /**
     * 启动微信
     */
    public void forwardWeChat() {
        // Decided by scanning the installed package list; if WeChat is found, its launcher UI is
        // started in a new task from the application context.
        if (isWeChatAvailable(AppGlobal.getInstance())) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            AppGlobal.getInstance().startActivity(intent);

        } else {
            CustomToast.toastShort("您还没有安装微信");
        }
    }

    /**
     * 跳转到微信小程序<br>
     * miniProgramInfo 格式: { "userName":"...","path":"..." }
     */
    public void forwardWeChatMini(Context context, String miniProgramInfo) {
        String userName = null;
        String path = null;
        // With empty info, both userName and path stay null, so the fallback user name below is
        // used and no path is set.
        if (!TextUtils.isEmpty(miniProgramInfo)) {
            JSONObject paramJson = JSON.parseObject(miniProgramInfo);
            userName = paramJson.getString("userName");
            path = paramJson.getString("path");
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // A missing or empty userName falls back to the default user name; an empty path leaves
        // req.path unset.
        req.userName = TextUtils.isEmpty(userName) ? "YOUR_WX_MINI_USERNAME" : userName; // 填小程序原始id
        if (!TextUtils.isEmpty(path)) req.path = path;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // The result of sendReq is not checked, so a failed launch of WeChat is not reported to
        // the user.
        api.sendReq(req);
    }

    /**
     * 微信订阅消息
     */
    public void forwardWeChatSubscribe(Context context, String miniProgramInfo) {
        // Scene, template ID and reserved text are fixed values; the request carries nothing from
        // the caller.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 1000;                                         //订阅消息场景值
        req.templateID = "YOUR_SUBSCRIBE_TEMPLATE_ID";  //订阅消息模板ID
        req.reserved = "test";                                    //请求携带的额外信息

        api.sendReq(req);
    }

    /**
     * 加入QQ群
     */
    public void joinQQGroup(Context context, String joinKey) {
        Intent intent = new Intent();
        // joinKey is appended to the end of the URI as-is, without encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + joinKey));
        try {
            // If no app handles the URI, startActivity throws and the catch shows a toast instead
            // of crashing.
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或者安装的版本不支持
            CustomToast.toastShort("请安装最新版手机QQ");
        }
    }

    private static boolean isWeChatAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags of 0 ask only for basic package info; the list is searched one by one, and a null
        // list counts as not installed.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (TextUtils.equals(pn, "com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
