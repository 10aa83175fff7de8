/*
 * Routes forward entries out of the app. getCpsParams asks the server for forward info and passes
 * it to SecondForwardHelper. goTaoBao opens an item, a shop or a url through the AlibcTrade SDK,
 * and goJDong opens a url through the Kepler web view service; both first post a click event with
 * a fixed code through UserBehaviorRequest. One lazily created instance is shared, and it keeps
 * the Kepler attach parameter and the last Kepler task across calls. The Alibc pages open on the
 * activity that ActManager reports as current, while goJDong uses the activity passed in.
 */
package com.seldafen.haitao.act.forward.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.collection.ArrayMap;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.CPSForward;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.util.HashMap;

public class ForwardTaoBao {
    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully built instance.
     */
    private static volatile ForwardTaoBao forwardTaoBao;
    /**
     * Holds the task returned by the last Kepler open call; it is cleared when a later status
     * callback reports anything other than 1.
     */
    private KelperTask mKelperTask;
    /**
     * Created on the first goJDong call and reused after that; it is public, so other code may set
     * it before then.
     */
    public KeplerAttachParameter mKeplerAttachParameter;

    public static ForwardTaoBao getInstance() {
        if (forwardTaoBao == null) {
            synchronized (ForwardTaoBao.class) {
                if (forwardTaoBao == null) {
                    forwardTaoBao = new ForwardTaoBao();
                }
            }
        }
        return forwardTaoBao;
    }

    /**
     * 通过params获取cps跳转信息并跳转
     */
    public void getCpsParams(final Activity activity, String params) {
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("param", params);
        HttpUtil.get(IDs.M_CPS_ID, param, new BaseResponse<CPSForward>() {
            @Override
            public void success(CPSForward cpsForward) {
                ForwardModule forward = cpsForward.getForward();
                // Forwarding happens only for a non-null forward whose forwardWeb is not "99969";
                // any other response is dropped without feedback to the user.
                if (forward != null && !"99969".equals(forward.getForwardWeb())){
                    SecondForwardHelper.forward(activity
                            ,forward.getForwardWeb(),forward.getForwardUrl(),forward.getShare());
                }
            }

            @Override
            public void failure(int code, String error, Throwable t) {
                super.failure(code, error, t);
                CustomToast.toastShort(error);
            }
        });

    }

    /**
     * 前往淘宝
     *
     * @param forward 转发参数
     */
    public void goTaoBao(MHomeForwardEntity forward) {
        // The click event is posted before the null check, so it is sent even when forward is
        // null.
        UserBehaviorRequest.postClickByFwd("99500", forward);
        // The do-while(false) runs once: each break jumps past the remaining checks to the shared
        // AlibcTradeSDK.destory() call, while the null return skips that call.
        do {
            if (forward == null) {
                return;
            }
            String url = forward.getUrl();
            JSONObject jsonParam = forward.getParam();
            String itemID = null;
            String shopId = null;
            String sellerId = null;
            String pId = null;
            String adzoneId = null;
            // Without a param JSON, all ids stay null, which leaves the url as the only way to
            // open a page.
            if (jsonParam != null) {
                itemID = jsonParam.getString("itemId");
                shopId = jsonParam.getString("shopId");
                sellerId = jsonParam.getString("sellerId");
                pId = jsonParam.getString("PID");
                adzoneId = jsonParam.getString("adzoneid");
            }
            // The taoke params carry the pid and the adzone id, either of which may be null, and
            // they carry a seller id only when one is present.
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
            alibcTaokeParams.setPid(pId);
            alibcTaokeParams.setAdzoneid(adzoneId);
            alibcTaokeParams.extraParams = new HashMap<String, String>();
            alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
            if (!TextUtils.isEmpty(sellerId)) {
                alibcTaokeParams.extraParams.put("sellerId", sellerId);
            }
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            // Native opening is requested, and the fail mode set below decides what the SDK does
            // when the client cannot be opened.
            alibcShowParams.setOpenType(OpenType.Native);
            alibcShowParams.setClientType("taobao");
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
            // Priority is item id, then shop id, then url. Example: a param with both itemId and
            // shopId opens the item detail page. If all three are empty, nothing is opened.
            if (!TextUtils.isEmpty(itemID)) {
                openByBizCode(new AlibcDetailPage(itemID), "detail", alibcShowParams, alibcTaokeParams);
                break;
            } else if (!TextUtils.isEmpty(shopId)) {
                openByBizCode(new AlibcShopPage(shopId), "shop", alibcShowParams, alibcTaokeParams);
                break;
            } else if (!TextUtils.isEmpty(url)) {
                openByUrl(url, alibcShowParams, alibcTaokeParams);
                break;
            }
        } while (false);
        AlibcTradeSDK.destory();
    }

    /**
     * Uses ActManager's current activity rather than an activity passed in, and its callbacks are
     * empty, so trade results and failures are ignored.
     */
    private void openByBizCode(AlibcBasePage page, String type, AlibcShowParams alibcShowParams, AlibcTaokeParams alibcTaokeParams) {
        AlibcTrade.openByBizCode(ActManager.instance().currentActivity(), page, null, new WebViewClient(), new WebChromeClient(), type, alibcShowParams,
                alibcTaokeParams, new HashMap<String, String>(), new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Works like openByBizCode but opens a plain url; it is public, so it can be called without
     * going through goTaoBao.
     */
    public void openByUrl(String url, AlibcShowParams alibcShowParams, AlibcTaokeParams alibcTaokeParams) {
        AlibcTrade.openByUrl(ActManager.instance().currentActivity(), null, url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams,
                alibcTaokeParams, new HashMap<String, String>(), new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 前往京东
     *
     * @param forward 转发参数
     */
    public void goJDong(final Activity activity, MHomeForwardEntity forward) {
        // A null activity returns before the click event is posted; a null forward falls back to a
        // fixed default url.
        if (activity == null) {
            return;
        }
        UserBehaviorRequest.postClickByFwd("99501", forward);
        String urlPath = forward != null ? forward.getUrl() : "http://m.jd.com";
        if (mKeplerAttachParameter == null) {
            mKeplerAttachParameter = new KeplerAttachParameter();
        }
        try {
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(urlPath,
                    mKeplerAttachParameter, activity, new OpenAppAction() {
                        @Override
                        public void onStatus(final int status) {
                            // Status callbacks move to the UI thread before they touch
                            // mKelperTask, so that write happens on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (status != 1) {
                                        mKelperTask = null;
                                    }
                                }
                            });
                        }
                    }, 15);
        } catch (Exception e) {
            // Any exception from the Kepler call is printed and swallowed, so the caller gets no
            // signal that nothing opened.
            e.printStackTrace();
        }
    }
}
