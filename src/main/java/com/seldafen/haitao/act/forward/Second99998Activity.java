/*
 * Shows a product detail screen for the link passed in the "url" intent extra. initData requests
 * the product detail, builds the views, adds two rounded WebView99998 panes and links them to a
 * tabbed scroll view. When the detail arrives, onSuccess fills the title, bottom buttons, share
 * button, customer service page data and both web pages. A "login_status" event refreshes the
 * detail pane, and onDestroy detaches and destroys both web views.
 */
package com.seldafen.haitao.act.forward;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.androidkun.xtablayout.XTabLayout;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.view.BottomButtonView;
import com.seldafen.haitao.act.product.view.ProductTitleView;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.TabWithScrollView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Second99998Activity extends SecondIntentActivity<EmptyPresenter>
        implements ProductDetailRequest.IProductDetailListener{

    private ImageButton ivLeft;
    private CustomTextView tvRight, tvShare;
    private LinearLayout llTitle, llLayout;
    private TabWithScrollView scrollView;

    private WebView99998 webDetail, webHaiTao;

    private String productUrl = null;             //从intent传入的商品原始链接
    /**
     * Set from the response id in onSuccess and sent with share tracking; it stays null until a
     * successful response arrives.
     */
    private String goodsID;

    private ProductDetailEntity productDetailEntity = null;
    private ShareModel shareModel;
    /**
     * Three titles that pair by position with the three scroll anchors set in initEvent: title
     * view, webDetail, webHaiTao.
     */
    private String[] tabTitles = {"商品", "详情", "须知"};
    private ProductTitleView productTitleView;
    private BottomButtonView bottomButtonView;
    private RelativeLayout layoutGuide;
    private ProductDetailRequest productDetailRequest;
    private ImageView ivCustomerServiceGuide;
    private XTabLayout tabLayout;

    private ImageView ivBg;

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.activity_product_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The raw link is kept unencoded here; requestProductDetail encodes a copy just for the
        // request.
        productUrl = getIntent().getStringExtra("url");
        productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setListener(this);
        // The request is issued before initView runs, so the listener callbacks touch views that
        // are looked up only afterwards.
        requestProductDetail();
        initView();
    }

    private void initView(){
        initBaseView();
        llTitle = findViewById(com.seldafen.haitao.R.id.ll_title);
        ivLeft = findViewById(R.id.iv_left);
        tvRight = findViewById(R.id.tv_right);
        tvShare=findViewById(com.seldafen.haitao.R.id.tv_share);
        llLayout = findViewById(com.seldafen.haitao.R.id.ll_layout);
        scrollView = findViewById(com.seldafen.haitao.R.id.tab_scroll);
        tabLayout=findViewById(R.id.tab_layout);
        productTitleView = findViewById(com.seldafen.haitao.R.id.cv_product_title);
        bottomButtonView = findViewById(com.seldafen.haitao.R.id.layout_bottom_button);
        layoutGuide = findViewById(com.seldafen.haitao.R.id.layout_guide);
        ivCustomerServiceGuide = findViewById(com.seldafen.haitao.R.id.iv_customer_service_guide);

        ivBg = findViewById(com.seldafen.haitao.R.id.iv_bg);

        bottomButtonView.setIvBg(ivBg);

        // One LayoutParams instance is shared by both web views, so changing it later affects both
        // panes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppConfig.dp2px(10);
        params.leftMargin = AppConfig.dp2px(10);
        params.rightMargin = AppConfig.dp2px(10);

        webDetail = new WebView99998(this);
        webDetail.setLayoutParams(params);
        webDetail.setViewClient(this);

        webHaiTao = new WebView99998(this);
        webHaiTao.setViewClient(this);
        webHaiTao.setLayoutParams(params);

        webDetail.setRoundRadius(AppConfig.dp2px(6));
        webHaiTao.setRoundRadius(AppConfig.dp2px(6));

        webHaiTao.setBackgroundColor(ContextCompat.getColor(this,com.seldafen.haitao.R.color.white));
        webDetail.setBackgroundColor(ContextCompat.getColor(this,com.seldafen.haitao.R.color.white));

        llLayout.addView(webDetail);
        llLayout.addView(webHaiTao);

        initEvent();
    }

    private void initEvent(){
        List<View> anchorList = new LinkedList<>();
        anchorList.add(productTitleView);
        anchorList.add(webDetail);
        anchorList.add(webHaiTao);
        scrollView.setAnchorList(anchorList);
        scrollView.setupWithTabLayout(tabLayout);

        // Pushes the scroll view below the title bar and the status bar, e.g. a 48px title and a
        // 24px status bar give a 72px offset.
        scrollView.setTranslationY(DisplayUtils.getMeasuredHeight(llTitle) +
                DisplayUtils.getStatusHeight(this));

        tvRight.setOnClickListener(buttonClickListener);
        ivLeft.setOnClickListener(buttonClickListener);
        tvShare.setOnClickListener(buttonClickListener);
    }


    private void requestProductDetail(){
        String url = null;
        // A null or empty link skips encoding, so a null url goes to the request.
        if(!TextUtils.isEmpty(productUrl)){
            try {
                url = URLEncoder.encode(productUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        productDetailRequest.requestProductDetail(url, param);
    }

    @Override
    public void onSuccess(ProductDetailEntity data) {
        if(data == null){
            productTitleView.setVisibility(View.GONE);
            // Passes the stored productDetailEntity field, not the null response, to the bottom
            // buttons.
            if(bottomButtonView != null) bottomButtonView.setBottomButton(productDetailEntity);
            return;
        }

        // Tabs are added only after a non-null response; initEvent already linked the tab layout
        // to the anchors.
        for(String title : tabTitles){
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        goodsID = data.getId();

        productTitleView.setVisibility(View.VISIBLE);
        productTitleView.updateData(data);
        if(bottomButtonView != null) bottomButtonView.setBottomButton(data);

        shareModel = data.getShare();
        if(shareModel != null){
            // The image list is attached to the share model before setShareStyle, so a later share
            // includes the product images.
            shareModel.setImageList(data.getImageList());
            setShareStyle(shareModel);
            CSUtil.CSPageParams pageParams = new CSUtil.CSPageParams();
            // Gives customer service the share link, title, text, image and a price note, e.g. a
            // price of 99 yields the note "¥99".
            CSSetPageParams(shareModel.getUrl(),"商品详情页",
                    pageParams.setTitle(Utils.nullToEmpty(shareModel.getTitle()))
                        .setDesc(Utils.nullToEmpty(shareModel.getText()))
                        .setImage(shareModel.getImage())
                        .setUrl(shareModel.getUrl())
                        .setNote("¥" + data.getRMBPrice()));
        }else{
            CSSetPageParams(null,"商品详情页",null);
        }

        //设置url
        webDetail.loadUrl(data.getWebDetailsUrl());
        webHaiTao.loadUrl(data.getWebFlowUrl());

        if(data.getGroupBuy() != null){
            PreferencesService pre = new PreferencesService(this);
            // Reading the flag and disabling it at once means the guide appears on a single visit
            // only, and only for group-buy products.
            if(pre.showProductDetailLinkGuide()){
                pre.disableProductDetailLinkGuide();
                layoutGuide.setVisibility(View.VISIBLE);
                layoutGuide.setOnClickListener(buttonClickListener);
            }
        }
    }

    @Override
    public void onFailure(int status, String msg) {
        if(bottomButtonView != null) bottomButtonView.setBottomButton(productDetailEntity);
    }

    @Override
    public void onGetCartCountSuccess(String countData) {}

    @Override
    public void onJoinSuccess(MJoin2CartParam data) {}

    private void setShareStyle(ShareModel shareModel){
        // When logged out, tvRight gets empty text, so a click on it opens the shortcut popup
        // instead of sharing.
        if(!AppGlobal.getInstance().isLogin()){
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(com.seldafen.haitao.R.mipmap.icon_share_normal, 0, 0, 0);
            tvShare.setOnClickListener(buttonClickListener);
            tvRight.setOnClickListener(buttonClickListener);
            tvRight.setText("");
            tvRight.setVisibility(View.VISIBLE);
        }else{
            tvShare.setVisibility(View.GONE);
            tvRight.setPadding(AppConfig.dp2px(14), AppConfig.dp2px(3),
                    AppConfig.dp2px(9), AppConfig.dp2px(3));
            if(shareModel != null){
                // When logged in, the share button is hidden and tvRight carries the share action,
                // showing the server's button text or the fallback "分享有礼".
                tvRight.setText(Utils.getString(shareModel.getButtonText()));
            }else{
                tvRight.setText("分享有礼");
            }
            tvRight.setTextColor(0xffffffff);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvRight.setBackgroundResource(com.seldafen.haitao.R.drawable.share_bg);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(
                    new ColorDrawable(Color.TRANSPARENT), null,
                    ContextCompat.getDrawable(this,com.seldafen.haitao.R.drawable.ic_share), null);
            tvRight.setOnClickListener(buttonClickListener);
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right: {
                    // An empty tvRight label means the logged-out layout, so the shortcut popup is
                    // shown, and only while the activity is not finishing.
                    if(Utils.isNull(tvRight.getText().toString())){
                        if(!isFinishing()){
                            DialogTools.getShortCutPopup(Second99998Activity.this).show(v);
                        }
                        return;
                    }
                }
                // 有按钮文字时与分享按钮相同处理
                case com.seldafen.haitao.R.id.tv_share: {
                    // Both share paths record the share for tracking before opening the goods card
                    // share with the current shareModel and goodsID.
                    UserBehaviorRequest.postShare("goods",goodsID,"");

                    ThirdShareHelper.shareGoodsCard(Second99998Activity.this, shareModel,
                            0,goodsID);
                }
                break;
                case R.id.iv_left:
                    //关闭自己
                    ActManager.instance().popActivity();
                    break;
                case com.seldafen.haitao.R.id.layout_guide:
                    // Tapping the guide overlay hides both it and the customer service guide
                    // image.
                    ivCustomerServiceGuide.setVisibility(View.GONE);
                    layoutGuide.setVisibility(View.GONE);
                    break;
            }
        }
    };

    // 切换账号/退出账号
    @Subscribe
    public void onEventMainThread(String eventMsg) {
        // Only the "login_status" message is handled, and only the detail pane is refreshed;
        // webHaiTao is left as is.
        if (TextUtils.equals("login_status", eventMsg)) {
            WebViewHelper.syncCookieToWebView(this, webDetail);
            if (AppGlobal.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(webDetail.getLoginMethod())) {
                    // If the page named a login callback, it is called as a JavaScript function
                    // with no arguments, e.g. "onLogin" gives "javascript:onLogin()"; otherwise
                    // the page reloads.
                    webDetail.loadUrl(String.format("javascript:%1$s()", webDetail.getLoginMethod()));
                } else {
                    webDetail.reload();
                }
            } else {
                webDetail.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared and the bottom buttons released before the web views are torn down,
        // and the superclass runs last.
        freeMemory();
        bottomButtonView.destroy();
        webViewFreeMemory(webDetail);
        webViewFreeMemory(webHaiTao);
        super.onDestroy();
    }

    private void webViewFreeMemory(WebView99998 v){
        if(v != null){
            // 避免webview造成内存泄漏, 做好webviwe销毁
            ViewParent parent = v.getParent();
            // The view is removed from its parent first so that the layout holds no reference to
            // it once webDestroy runs.
            if (parent != null) {
                ((ViewGroup) parent).removeView(v);
            }

            v.webDestroy();
        }
    }

    private void freeMemory(){
        // Drops the references held by this activity, including the inherited param field, and
        // asks the title view to free its own data.
        if(productUrl != null) productUrl = null;
        if(param != null) param = null;
        if(productTitleView != null) productTitleView.freeMemory();
        if(productDetailEntity != null) productDetailEntity = null;
        if(shareModel != null) shareModel = null;
        if(productDetailRequest != null) productDetailRequest = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Copies the current cookies into the detail pane whenever the window is attached.
        WebViewHelper.syncCookieToWebView(this, webDetail);
    }
}
