package com.seldafen.haitao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.swipeback.SwipeBackHelper;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.SharePopupWindow;
import com.seldafen.haitao.util.STEventIDs;

/**
 * Base of every app screen: tracks it in ActManager, puts its layout (getLayoutId) under a title
 * bar that stays hidden until a title is set, then runs initData. Several generations of screens
 * call the same helpers under different names; each alias is one line over one implementation.
 */
public abstract class ActBase extends AppCompatActivity implements View.OnClickListener, BaseView,
        SwipeBackHelper.SlideBackManager {

    protected RelativeLayout rootView;
    /**
     * The screen's pull-to-refresh view, if it has one; updateRefresh answers page loads on it.
     */
    protected CustomRefreshView refreshLayout, refreshView;
    private final BaseDelegate delegate = new BaseDelegate();

    protected abstract int getLayoutId();

    /**
     * A screen that brings its whole view returns its own layout (a RelativeLayout) here.
     */
    protected int getRootLayoutId() {
        return R.layout.act_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before initData, so code run there already finds this screen in ActManager.
        // onDestroy pops it again.
        ActManager.instance().pushActivity(this);
        setContentView(getRootLayoutId());
        // The first child of the content frame is the root layout just set. A getRootLayoutId
        // override must therefore put a RelativeLayout at its top, or this cast fails.
        rootView = (RelativeLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // 0 means the screen has no separate content layout. When it is not 0, the root layout
        // must contain act_content to inflate into.
        if (getLayoutId() != 0) {
            getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.act_content));
        }
        // Runs last, once the content is inflated, so it can find its views. In a BaseActivity the
        // presenter already exists by now.
        initData();
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so it does not outlive the window.
        delegate.hideProgressDialog();
        ActManager.instance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    // ---- title bar ----

    public void initTitle(CharSequence title, View.OnClickListener left) {
        showTitleBar();
        ((TextView) titleBar(R.id.tv_title)).setText(title);
        // With no listener given, the back button simply goes back.
        titleBar(R.id.title_left).setOnClickListener(left != null ? left : v -> onBackPressed());
    }

    public void initTitle(int titleRes, View.OnClickListener left) {
        initTitle(getString(titleRes), left);
    }

    public View getBackView() {
        return titleBar(R.id.title_left);
    }

    public void initTitleRes(int titleRes, View.OnClickListener left) {
        initTitle(titleRes, left);
    }

    public void initTitleBar(int titleRes, View.OnClickListener left) {
        initTitle(titleRes, left);
    }

    public void setTitleBarRes(int titleRes, View.OnClickListener left) {
        initTitle(titleRes, left);
    }

    public void setTitleBar(CharSequence title, View.OnClickListener left) {
        initTitle(title, left);
    }

    public void setTopBar(CharSequence title, View.OnClickListener left) {
        initTitle(title, left);
    }

    public void setupTitleBar(CharSequence title, View.OnClickListener left) {
        initTitle(title, left);
    }

    public void setTitleView(CharSequence title, View.OnClickListener left, int rightIcon, int rightColor,
                             int rightText, View.OnClickListener right) {
        initTitle(title, left);
        setTitleRight(rightIcon, rightColor, rightText, right);
    }

    /**
     * Title, then (icon, text colour, text, listener) for the back button, the right image button
     * and the right text button; the right two share the one right view, the image winning.
     */
    public void initTitleBar(int titleRes, int leftIcon, int leftColor, int leftText, View.OnClickListener left,
                             int imgIcon, int imgColor, int imgText, View.OnClickListener img,
                             int textIcon, int textColor, int text, View.OnClickListener right) {
        initTitle(titleRes, left);
        // 0 keeps the back icon from the layout.
        if (leftIcon != 0) ((ImageView) titleBar(R.id.iv_left)).setImageResource(leftIcon);
        // A right icon or listener selects the image set. Otherwise the text set fills the same
        // right view.
        if (imgIcon != 0 || img != null) setTitleRight(imgIcon, imgColor, imgText, img);
        else setTitleRight(textIcon, textColor, text, right);
    }

    /**
     * The right-hand button: an icon and/or a text; all zero and no listener hides it.
     */
    public void setTitleRight(int icon, int textColor, int text, View.OnClickListener listener) {
        CustomTextView right = getRightTextView();
        // Always sets the left drawable, so icon 0 removes one that was set earlier.
        right.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        if (textColor != 0) right.setTextColor(textColor);
        // Text 0 clears any earlier text instead of keeping it.
        right.setText(text != 0 ? getString(text) : "");
        right.setOnClickListener(listener);
        // Decided last. getRightTextView made the view visible, so this line settles what stays.
        right.setVisibility(icon != 0 || text != 0 || listener != null ? View.VISIBLE : View.GONE);
    }

    public void setRightButton(int icon, int textColor, int text, View.OnClickListener listener) {
        setTitleRight(icon, textColor, text, listener);
    }

    public CustomTextView getRightTextView() {
        // Every call shows the view, even when the caller only wants to read it.
        CustomTextView right = titleBar(R.id.tv_right);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    /**
     * A share icon on the right that opens the share panel; a null model leaves the bar alone.
     */
    public void setShareButton(ShareModel share) {
        if (share == null) return;
        // Colour 0 keeps the current text colour, and text 0 leaves only the icon.
        setTitleRight(R.drawable.app_title_share_selector, 0, 0,
                v -> new SharePopupWindow(this, share).show(v));
    }

    public void showTitleBar() {
        titleBar(0).setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        titleBar(0).setVisibility(View.GONE);
    }

    /**
     * A view of the base title bar (0: the bar itself), not one of the same id in the content.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T titleBar(int id) {
        // Any root layout must contain rl_title_bar, or every title helper fails here.
        View bar = findViewById(R.id.rl_title_bar);
        return id == 0 ? (T) bar : bar.findViewById(id);
    }

    public void initTitleBar() {
        showTitleBar();
    }

    public void setupTitleBar() {
        showTitleBar();
    }

    public void initTitleView() {
        showTitleBar();
    }

    // ---- window ----

    /**
     * A white status bar with dark icons.
     */
    public void initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    /**
     * Content drawn under a transparent status bar.
     */
    public void setupWindow() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    /**
     * Set-up steps of older screens, done by the base already: the title bar and the status bar.
     */
    public void initBaseView() {
        // Only the status bar is set here. The title bar is shown by initTitle or showTitleBar.
        initStatusBar();
    }

    public void initViews() {
        initBaseView();
    }

    public void initHeader() {
        initBaseView();
    }

    public void initDefaults() {
        initBaseView();
    }

    public void initListeners() {
        initBaseView();
    }

    // ---- clicks: every form binds the views to this screen's onClick ----

    public void setClickListeners(View... views) {
        // Null views are skipped, so an id missing from the layout is ignored.
        BaseDelegate.setClick(this, views);
    }

    public void setClickListeners(int... ids) {
        // Searches the whole window, title bar included, not only the content.
        for (int id : ids) setClickListeners(findViewById(id));
    }

    public void setClickListener(View view, View.OnClickListener listener) {
        BaseDelegate.setClick(listener, view);
    }

    public void setClickViews(View... views) {
        setClickListeners(views);
    }

    public void setOnClickViews(View... views) {
        setClickListeners(views);
    }

    public void setClickIds(int... ids) {
        setClickListeners(ids);
    }

    public void setOnClickIds(int... ids) {
        setClickListeners(ids);
    }

    public void setClickListenersById(int... ids) {
        setClickListeners(ids);
    }

    /**
     * Not varargs: Kotlin hands over an IntArray, Java a single id.
     */
    public void setOnClickListeners(int[] ids) {
        setClickListeners(ids);
    }

    public void setOnClickListeners(int id) {
        setClickListeners(id);
    }

    // ---- dialogs, refresh, analytics, customer service ----

    public void initProcessDialog(BaseDelegate.DialogType type) {
        delegate.initProcessDialog(type);
    }

    @Override
    public void showProgressDialog() {
        delegate.showProgressDialog(this);
    }

    @Override
    public void hideProgressDialog() {
        delegate.hideProgressDialog();
    }

    @Override
    public void updateRefresh(boolean refresh, boolean success, boolean noMore) {
        // refreshLayout wins when both are set. With neither set, nothing happens.
        BaseDelegate.updateRefresh(refreshLayout != null ? refreshLayout : refreshView, refresh, success, noMore);
    }

    /**
     * Reports an analytics event; null (a tab without an event) reports nothing.
     */
    public void trackEvent(STEventIDs id) {
        if (id != null) AppGlobal.getInstance().mobOnEvent(id);
    }

    public void logEvent(STEventIDs id) {
        trackEvent(id);
    }

    public String getStringRes(int res) {
        return getString(res);
    }

    public void CSSetPageParams(String url, String title, CSUtil.CSPageParams params) {
        CSUtilFactory.getUtil().setPageParams(url, title, params);
    }

    public void CSStart(Context context) {
        CSUtilFactory.getUtil().start(context);
    }

    // ---- swipe back (BaseActivity drives it; SecondIntentActivity has its own) ----

    @Override
    public boolean supportSlideBack() {
        // BaseActivity asks this on every touch. A subclass turns swipe back off by overriding
        // isSwipeBackEnabled.
        return isSwipeBackEnabled();
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }
}
