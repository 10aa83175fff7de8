/*
 * Shows a web page, taken from the "helpUrl" intent extra, in a WebView and lays native product,
 * translation and customer-service controls over it. Page lifecycle callbacks and calls from the
 * page's script bridge are all posted to mainHandler. From there they reset the overlay per URL,
 * inject a condition script from AppGlobal, and drive the translation button's state. When the
 * bridge reports a product page, the page URL is sent to ProductDetailRequest, and its result
 * fills the bottom bar, the product-info or group-buy card, and a share button. The back button
 * and key walk the WebView history before closing the activity.
 */
package com.seldafen.haitao.act.webview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.view.BottomButtonView;
import com.seldafen.haitao.act.product.view.SelectSkuPopup;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.js.WebTranslationType;
import com.seldafen.haitao.act.webview.view.CVProductInfoView;
import com.seldafen.haitao.act.webview.view.CVWebGroupBuyView;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.OnProgressChangedListener;
import com.seldafen.haitao.act.webview.x5.OnWebViewClientListener;
import com.seldafen.haitao.act.webview.x5.WebChromeClient99999;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewClient99988;
import com.seldafen.haitao.act.webview.x5.WebViewDownLoadListener99988;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.SharePopupWindow;
import com.seldafen.haitao.util.ArgbEvaluator;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

/**
 * Activity that uses an empty presenter; all its state lives in the fields below and is touched
 * only from the main thread through mainHandler posts, except the volatile flags.
 */
public class Second99988Activity extends BaseActivity<EmptyPresenter> {
    /**
     * Set to null in onDestroy, which is why most callbacks and posted runnables check it before
     * use.
     */
    private WebView99999 web;
    private BottomButtonView bottomButtonView;
    /**
     * Starts as the intent URL but initStatus overwrites it with each newly started page URL, so
     * the span click and the user-agent check see different values depending on timing.
     */
    private String helpUrl = null;
    private CVProductInfoView cvProductInfoView;
    private CVWebGroupBuyView cvWebGroupBuyView;
    private ImageView ivCustomerService;
    private CustomButton btnTranslation;
    /**
     * When non-empty, keyword (with platformName) replaces the buy-now prompt in tvRemind.
     */
    private String keyword = null;
    private String platformName = null;
    /**
     * Only consulted when keyword is empty.
     */
    private boolean showBuyNow = false;
    private CustomTextView tvRemind;
    private RelativeLayout layoutGuide;
    private ImageView ivLoading;
    private RelativeLayout loadingLayout, contentLayout;
    private CVWebProgress webProgress;
    private CustomRefreshView swipeRefreshLayout;
    private ImageView ivBg;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_forien_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // The extras must be read before initView, because setForwardRemindInfo and initWeb both
        // read these fields.
        helpUrl = getIntent().getStringExtra("helpUrl");
        keyword = getIntent().getStringExtra("keyword");
        platformName = getIntent().getStringExtra("platformName");
        showBuyNow = getIntent().getBooleanExtra("showBuyNow", false);
        initTitleView();
        // initView must come before initEvent, which attaches listeners to the views it looks up.
        initView();
        initEvent();
        productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setListener(new ProductDetailRequest.IProductDetailListener() {
            @Override
            public void onSuccess(ProductDetailEntity entity) {
                // The entity is cached so requestPostage can skip a new request when the same page
                // URL asks again.
                productEntity = entity;
                setData();
            }

            @Override
            public void onFailure(int retCode, String message) {
                // A failure only toasts, and only when a message exists; the product views stay
                // hidden because setData is never reached.
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.toastShort(message);
                }
            }

            @Override
            public void onGetCartCountSuccess(String cartCount) {
            }

            @Override
            public void onJoinSuccess(MJoin2CartParam mJoin2CartParam) {

            }
        });
    }

    /**
     * Taken lazily from ivLoading's background on the first loading call and reused afterwards.
     */
    private AnimationDrawable animationDrawable = null;

    private void initEvent() {
        bottomButtonView.setType(1);
        // The left click goes through onBack, so it steps back in web history first; the right
        // text button closes the activity at once, whatever the history.
        setTitleView("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        }, 0, 0, R.string.STR_COMMON_12, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        bottomButtonView.setSelectSkuListener(new SelectSkuPopup.ISelectSKUListener() {
            @Override
            public void onRefresh() {
                if (bottomButtonView != null) {
                    bottomButtonView.setBottomButton(productEntity);
                }
            }

            @Override
            public void onConfirm(SelectSkuPopup.SelectSkuPopType type) {
            }

            @Override
            public void showOrHide(boolean isShow, SelectSkuPopup.SelectSkuPopType type) {
                // Slides the customer-service icon up while the SKU popup is shown and back down
                // when it hides; fill-after keeps it at the end position.
                TranslateAnimation ta = (TranslateAnimation) AnimationUtils.loadAnimation(Second99988Activity.this,
                        isShow ? R.anim.customer_service_anim_to_top : R.anim.customer_service_anim_to_bottom);
                ta.setFillEnabled(true);// 使在动画结束后，动画停留在结束位置上
                ta.setFillAfter(true);
                ivCustomerService.setAnimation(ta);
                // The animation is started only if it has not started already.
                if (!ivCustomerService.getAnimation().hasStarted()) {
                    ivCustomerService.startAnimation(ta);
                }
                // Fades the backdrop between transparent and 0xB2000000, which is black at alpha
                // 178 of 255, about 70% opaque; the direction follows isShow.
                updateBgColor(isShow ? 0 : 0xB2000000, isShow ? 0xB2000000 : 0);
            }
        });
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no product view is shown, only the page URL is sent; otherwise product
                // share data is sent if present, with the RMB price prefixed by a yuan sign as the
                // note.
                CSUtil.CSPageParams builder = new CSUtil.CSPageParams();
                String title;
                // isHideButtonView is set by hideProductView and cleared back to true by
                // resetViews, so it tracks whether the current page is shown as a product.
                if (isHideButtonView) {
                    title = "一键海淘页-其他";
                    builder.setDesc("")
                            .setNote("")
                            .setUrl(web.getUrl());
                } else {
                    title = "一键海淘页-商品";
                    if (productEntity == null || productEntity.getShare() == null) {
                        builder.setDesc("")
                                .setNote("")
                                .setUrl(web.getUrl());
                    } else {
                        builder.setDesc(Utils.nullToEmpty(productEntity.getShare().getTitle()))
                                .setImage(productEntity.getShare().getImage())
                                .setNote("¥" + productEntity.getRMBPrice())
                                .setUrl(productEntity.getShare().getUrl());
                    }
                }
                // The current web URL and the chosen title are passed along with the built params
                // before the session is started from the clicked view's context.
                CSSetPageParams(web.getUrl(), title, builder.setTitle(title));
                CSStart(v.getContext());
            }
        });

        btnTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translation();
            }
        });
        layoutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the guide overlay just dismisses it.
                layoutGuide.setVisibility(View.GONE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is finished at once; the reset and reload are posted so
                // they run after the refresh callback returns.
                refreshLayout.finishRefresh(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetViews();
                        web.reload();
                    }
                });
            }
        });
        web.setOnScrollChangeListener(new WebView99999.OnScrollChangeListener() {
            @Override
            public void onScroll(int scrollY) {
                if (web == null) {
                    return;
                }
                // Pull-to-refresh is enabled only while canChildScrollUp reports false, so it does
                // not fight the page's own scrolling.
                swipeRefreshLayout.setEnabled(!web.canChildScrollUp());
            }
        });
    }

    private void initView() {
        web = findViewById(R.id.web_help);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        btnTranslation = findViewById(R.id.btn_translation);
        bottomButtonView = findViewById(R.id.cv_product_button);
        ivBg = findViewById(R.id.iv_bg);
        // The bottom bar receives the shared backdrop view, which updateBgColor also animates.
        bottomButtonView.setIvBg(ivBg);
        cvProductInfoView = findViewById(R.id.cv_product_info);
        cvWebGroupBuyView = findViewById(R.id.cv_share_bill);
        ivCustomerService = findViewById(R.id.iv_customerService);
        ivLoading = findViewById(R.id.iv_loading);
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        layoutGuide = findViewById(R.id.layout_guide);
        webProgress = findViewById(R.id.web_progress);
        tvRemind = findViewById(R.id.tv_remind);
        // Relies on keyword, platformName and showBuyNow already being read in initData.
        setForwardRemindInfo();
        // The loading animation stays up until the page finishes, progress reaches 100, or the
        // bridge reports InitTranslation.
        loadingWebGif(true);
        initWeb();//初始化web
    }

    /**
     * 更新背景颜色
     *
     * @param startColor
     * @param endColor
     */
    private void updateBgColor(int startColor, int endColor) {
        // ArgbEvaluator blends each colour channel separately; for example, going from 0 to
        // 0xB2000000, the halfway value has alpha 89 (0x59) over 500 ms of linear time.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                ivBg.setBackgroundColor(cur);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }


    /**
     * loading web gif
     *
     * @param isLoading
     */
    private void loadingWebGif(boolean isLoading) {
        //isLoading:true 需要loading gif
        // false 需要隐藏loading gif
        if (isLoading) {
            // While loading, the content is hidden entirely rather than covered.
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (animationDrawable == null) {
                // The cast requires ivLoading's background in the layout to be an
                // AnimationDrawable.
                animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            }
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            // The null check covers a hide request that arrives before any show.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    //翻译状态
    private volatile WebTranslationType translationType = WebTranslationType.Init;

    /**
     * 翻译
     */
    private void translation() {
        // Taps in any in-progress state fall to default and are ignored, so repeated taps do not
        // restart the script.
        switch (translationType) {
            case Init:
            case CompleteResotreTranslation:
                translationType = WebTranslationType.Translation;
                setTranslationBtnText(getString(R.string.STR_COMMON_28));
                // A javascript: URL passed to loadUrl runs the script inside the current page
                // instead of navigating.
                loadUrl("javascript:yhtApp.event.startTranslator();");
                break;
            case CompleteTranslation:
                setTranslationBtnText(getString(R.string.STR_COMMON_28));
                translationType = WebTranslationType.RestoreTranslation;
                loadUrl("javascript:yhtApp.event.recoveryTranslator();");
                break;
            default:
                break;
        }
    }


    private void setForwardRemindInfo() {
        // Exactly one of two prompts is built: a clickable buy-now text, or a highlighted keyword
        // message.
        if (TextUtils.isEmpty(keyword)) {
            if (showBuyNow) {
                SpannableString spannableString = new SpannableString(getString(R.string.STR_COMMON_34));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(Second99988Activity.this, R.color.red_dc));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // Replaces this page with the other web activity, passing helpUrl, which
                        // by now may hold the latest started page URL rather than the original
                        // one.
                        ActManager.instance().popActivity();
                        ActManager.instance().forwardSecond99998Activity(widget.getContext(), helpUrl);
                    }
                };
                // The clickable range is the last six characters of the string resource, so a
                // change to that text must keep the link word at the end and six characters long.
                spannableString.setSpan(clickableSpan, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRemind.setCustomText(spannableString);
                // A transparent highlight hides the press colour that LinkMovementMethod would
                // otherwise draw.
                tvRemind.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
                tvRemind.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getString(R.string.STR_COMMON_37_01, platformName, keyword));
            // The start index assumes the formatted text ends with the keyword; for example, a
            // 20-character result with a 4-character keyword colours characters 16 to 20.
            int keywordStart = stringBuilder.length() - keyword.length();
            String endStr = getString(R.string.STR_COMMON_37_02);
            stringBuilder.append(endStr);
            CustomSpannableString spannableString = new CustomSpannableString(stringBuilder);
            // The end index is the length of the first part, so only the keyword is coloured red
            // and sized 14, not the appended ending.
            spannableString.setColorAndSizeSpan(this, keywordStart, stringBuilder.length() - endStr.length(), R.color.red, 14);
            tvRemind.setCustomText(spannableString);
        }
    }

    private void showBottom(final String productId, final String code, final boolean isNeedVerify) {
        // Posting to the view's queue defers the change until the view can run it; isNeedVerify
        // true shows the product views and false hides them.
        layoutGuide.post(new Runnable() {
            @Override
            public void run() {
                hideProductView(!(isNeedVerify));
            }
        });
    }

    private WebJsInterface jsInterface = null;
    /**
     * Set after the condition script is injected and cleared by resetViews so that the next page
     * gets it again.
     */
    private volatile boolean hasInjectJs = false;

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        // The page calls this object under the name registered below; its callbacks may arrive off
        // the main thread, so every event is posted to mainHandler.
        jsInterface = new WebJsInterface(this);
        jsInterface.setListener(new WebJsInterface.IJSListener() {
            @Override
            public void onEvent(WebJsType type, String... params) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case InitTranslation:
                                // InitTranslation means the page's translator is ready, so the
                                // button is shown and the loading animation is dropped early.
                                hideTranslationBtn(false);
                                loadingWebGif(false);
                                break;
                            case IsConditionUrl:
                                // IsConditionUrl expects three parameters; the third is parsed
                                // with Boolean.parseBoolean, so anything other than "true" in any
                                // case counts as false.
                                if (!TextUtils.isEmpty(params[0]) && web != null) {
                                    showBottom(params[0], params[1], Boolean.parseBoolean(params[2]));
                                }
                                break;
                            case OnStartTranslation:
                                // StartTranslation is not handled by translation(), which blocks
                                // taps until the bridge reports completion.
                                translationType = WebTranslationType.StartTranslation;
                                break;
                            case OnCompleteTranslation:
                                setTranslationBtnText(getString(R.string.STR_COMMON_29));
                                translationType = WebTranslationType.CompleteTranslation;
                                break;
                            case OnCompleteRestoreTranslation:
                                setTranslationBtnText(getString(R.string.STR_COMMON_27));
                                translationType = WebTranslationType.CompleteResotreTranslation;
                                break;
                        }
                    }
                });
            }
        });

        // The helper may return null settings, so the user-agent override below checks for that.
        WebSettings webSettings = WebViewHelper.initWebSettings(web);
        //该站点使用桌面浏览器UA
        if (helpUrl != null && helpUrl.contains("ralphlauren.com") && webSettings != null) {
            webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.82 Safari/537.36");
        }
        // Remote WebView debugging is switched on only in debug builds.
        if (AppGlobal.getInstance().isDebug()) {
            WebView99999.setWebContentsDebuggingEnabled(true); // 设置可调试
        }
        web.addJavascriptInterface(jsInterface, "YiHaiTaoApp");
        web.setDownloadListener(new WebViewDownLoadListener99988(this));
        WebViewClient99988 webViewClient99988 = new WebViewClient99988(this);
        webViewClient99988.setOnWebViewClientListener(new OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The condition tag is set at both start and finish, because the URL can
                        // change between them through redirects.
                        setConditionTag(url);
                        // Views reset only when the started URL differs from the last one seen.
                        initStatus(url);
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setConditionTag(url);
                        // Finishing a page hides both the progress bar and the loading animation,
                        // in case progress never reported 100.
                        webProgress.setVisibility(View.GONE);
                        loadingWebGif(false);
                    }
                });
            }
        });
        web.setWebViewClient(webViewClient99988);
        WebChromeClient99999 webChromeClient99999 = new WebChromeClient99999();
        webChromeClient99999.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress 100 is handled like a page finish and also refreshes the
                        // condition tag for the current URL.
                        if (progress == 100) {
                            webProgress.setVisibility(View.GONE);
                            loadingWebGif(false);
                            setConditionTag((web == null ? null : web.getUrl()));
                        } else {
                            // The bar reappears for each new load after a previous one hid it.
                            if (webProgress.getVisibility() == View.GONE) {
                                webProgress.setVisibility(View.VISIBLE);
                            }
                            webProgress.setProgress(progress);
                        }
                    }
                });
            }
        });
        web.setWebChromeClient(webChromeClient99999);
    }

    private void initStatus(String url) {
        // Repeated start callbacks for the same URL therefore keep the product bar and the
        // translation state.
        if (!TextUtils.equals(url, helpUrl)) {
            helpUrl = url;
            resetViews();
        }
    }

    private void setConditionTag(String url) {
        // With an empty URL, no tag is set and no injection is scheduled.
        if (TextUtils.isEmpty(url)) return;
        jsInterface.setConditionTag(WebViewHelper.getConditionTag(url));
        addTagListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookies are pushed into the WebView on every resume, so a login made elsewhere applies
        // when the user returns.
        WebViewHelper.syncCookieToWebView(this, web);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first load waits until the window is attached and is posted again, so it runs after
        // attachment completes.
        loadWebUrl();
    }

    private void loadWebUrl() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reset before the first load also installs the more-menu right button.
                resetViews();
                loadUrl(helpUrl);
            }
        });
    }

    private void addTagListener() {
        // Each call schedules its own check one second later; the check is skipped if the script
        // is already in and the bottom bar is showing, if the URL is empty or inside
        // IDs.getScope(), or if no condition script is configured.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasInjectJs && bottomButtonView.getVisibility() == View.VISIBLE) return;
                if (web == null) return;
                if (TextUtils.isEmpty(web.getUrl())) return;
                String url = web.getUrl();
                String urlScope = IDs.getScope();
                if (url.contains(urlScope)) return;

                String webCondition = AppGlobal.getInstance().getWebCondition();
                if (TextUtils.isEmpty(webCondition)) return;
                loadUrl("javascript:" + webCondition);
                // Marked only after loadUrl is issued; with the bottom bar hidden, a later check
                // can inject again.
                hasInjectJs = true;
            }
        }, 1000);
    }

    /**
     * Defaults to true so that customer service treats a page as non-product until the bridge says
     * otherwise.
     */
    private volatile boolean isHideButtonView = true;

    private void resetViews() {
        // Clearing the flag lets addTagListener inject the condition script into the next page.
        hasInjectJs = false;
        isHideButtonView = true;
        // Hiding the translation button also puts the translation state back to Init.
        hideTranslationBtn(true);
        bottomButtonView.init();
        cvWebGroupBuyView.setVisibility(View.GONE);
        bottomButtonView.setVisibility(View.GONE);
        cvProductInfoView.setVisibility(View.GONE);
        // Replaces any share button set by setShareBtn with the more-menu button.
        setRightButton(R.mipmap.shortcut_more, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guard so the popup is not shown on an activity that is closing.
                if (isFinishing()) {
                    return;
                }
                DialogTools.getShortCutPopup(Second99988Activity.this).show(v);
            }
        });
    }

    /**
     * 隐藏翻译按钮
     */
    private void hideTranslationBtn(final boolean isHide) {
        // Posted, so the hide and the state reset happen after the current message, even when
        // called from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int visibility = isHide ? View.GONE : View.VISIBLE;
                if (isHide) {
                    translationType = WebTranslationType.Init;
                    setTranslationBtnText(getString(R.string.STR_COMMON_27));
                }
                btnTranslation.setVisibility(visibility);
            }
        });
    }

    /**
     * 设置翻译按钮文字
     */
    private void setTranslationBtnText(String translation) {
        btnTranslation.setCustomText(translation);
    }

    /**
     * 是否隐藏商品视图
     *
     * @param isHide true 隐藏
     */
    private void hideProductView(boolean isHide) {
        isHideButtonView = isHide;
        // Showing does not make the views visible directly; they appear only once setData has
        // product data.
        if (!isHideButtonView) {//展示
            requestPostage();
        } else {
            cvWebGroupBuyView.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.GONE);
            cvProductInfoView.setVisibility(View.GONE);
        }
    }


    private ProductDetailRequest productDetailRequest;
    private ProductDetailEntity productEntity;

    private void requestPostage() {
        // A request is made only for a non-empty current URL.
        String url = web == null ? null : web.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A cached entity for the same URL is rendered again without a new request, as when going
        // back to a product page.
        if (productEntity != null && TextUtils.equals(url, productEntity.getUrl())) {
            setData();
            return;
        }
        // The listener set in initData handles the result, and on success it calls setData.
        productDetailRequest.requestProductDetail(url, null);
    }

    private void setData() {
        // A null entity leaves whatever views are currently shown untouched.
        if (productEntity == null) return;
        if (bottomButtonView != null) {
            bottomButtonView.setBottomButton(productEntity);
            bottomButtonView.setVisibility(View.VISIBLE);
        }
        // A group-buy entry shows the group-buy card in place of the plain product card.
        if (productEntity.getGroupBuy() != null) {
            cvProductInfoView.setVisibility(View.GONE);
            cvWebGroupBuyView.setVisibility(View.VISIBLE);
            cvWebGroupBuyView.setData(productEntity.getGroupBuy());
        } else {
            cvWebGroupBuyView.setVisibility(View.GONE);
            cvProductInfoView.setData(productEntity);
            cvProductInfoView.setVisibility(View.VISIBLE);
        }
        // A share button is added only when the entity carries share data.
        setShareBtn(productEntity.getShare());
    }

    private void setShareBtn(final ShareModel share) {
        // Without share data, the more-menu button from resetViews stays.
        if (share == null) return;
        setRightButton(R.drawable.app_title_share_selector, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web == null) return;
                // The popup is built on the activity that ActManager reports as current and is
                // anchored to the WebView.
                SharePopupWindow mSharePopupWindow = new SharePopupWindow(ActManager.instance().currentActivity(), share);
                mSharePopupWindow.show(web);
            }
        });
    }

    private void loadUrl(String url) {
        // Synchronized on the activity with the same lock as onBack, so a load and a back step do
        // not interleave; null web and empty URLs are ignored.
        synchronized (this) {
            if (web == null || TextUtils.isEmpty(url)) {
                return;
            }
            web.loadUrl(url);
        }
    }

    private void onBack() {
        if (web == null) {
            ActManager.instance().popActivity();
            return;
        }
        synchronized (this) {
            // A back step resets the overlay first, because the previous page may not be a product
            // page.
            if (web.canGoBack()) {
                resetViews();
                web.goBack();
            } else {
                ActManager.instance().popActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            // The WebView is detached from its parent before it is destroyed, and the field is
            // then cleared so pending runnables skip it.
            ViewGroup group = (ViewGroup) web.getParent();
            if (null != group) {
                group.removeView(web);
            }
            web.webDestroy();
            web = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back key press goes to onBack and is consumed, so the system never finishes the
        // activity directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            /*需要处理的按键－返回键*/
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created when the activity is constructed, so it is ready before initData posts to it; all
     * runnables run on the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
}
