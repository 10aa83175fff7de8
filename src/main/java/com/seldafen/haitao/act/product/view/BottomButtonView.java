/*
 * Drives the bottom action bar of a product detail page: cart shortcut with a count badge,
 * favourite toggle, customer service, and two purchase buttons whose labels and actions switch
 * between cart/buy-now and single/group buying. setBottomButton stores the product and either
 * shows the purchase buttons or a "cannot buy" label. Clicks other than customer service require
 * login, then pass buy checks and open a SKU popup whose confirm callback calls the add-to-cart or
 * order request. Cart results return through this view's ProductDetailRequest listener callbacks.
 * Buy-now results arrive through an MWebView listener that opens order confirmation and posts the
 * order as a sticky EventBus event.
 */
package com.seldafen.haitao.act.product.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.MBuyNowParam;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.act.usercenter.model.MVipInfo;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomBuyVipDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.ArgbEvaluator;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情-底部按钮
 */
public class BottomButtonView extends LinearLayout implements ProductDetailRequest.IProductDetailListener
{

    /**
     * Badge drawn over the shopping-cart text view; showBadgeView sets its text or hides it.
     */
    private BadgeView cartCountBadge;
    private CustomTextView tvShoppingCart;
    private TextView tvJoin2cart;

    private CustomTextView tvCollect;
    private CustomTextView tvNotSupport;
    private TextView tvBuyNow;

    /**
     * Product currently shown, set by setBottomButton; most actions return early while it is null.
     */
    private ProductDetailEntity productEntity;
    /**
     * This view is registered as its listener, so cart-count, add-to-cart and failure results come
     * back to the callbacks at the bottom of this class.
     */
    ProductDetailRequest productDetailRequest;

    /**
     * Local favourite state: set true by requestCollectData, flipped only after a successful
     * toggle, reset by init.
     */
    private boolean isCollect = false;

    /**
     * At most one SKU popup is kept; showSkuPopup replaces it unless it is showing, and
     * dismissPopup clears it.
     */
    private SelectSkuPopup selectSkuPopup = null;
    private ThirdPartyIntroPopup thirdPartyIntroPopup = null;
    private CustomBuyVipDialog buyVipDialog = null;
    /**
     * External listener; when set it receives onRefresh and showOrHide, and the dimming animation
     * here is skipped.
     */
    private SelectSkuPopup.ISelectSKUListener selectSkuListener;

    /**
     * Chooses between two sets of analytics event IDs: 0 selects the P007/P020 IDs, any other
     * value the P006/P021 IDs.
     */
    private int type = 0;

    /**
     * Optional view dimmed while the SKU popup shows; if it is never set, updateBgColor does
     * nothing.
     */
    private ImageView ivBg;

    public BottomButtonView(Context context)
    {
        super(context);
        initViews(context);
    }

    public BottomButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public void setIvBg(ImageView ivBg)
    {
        this.ivBg = ivBg;
    }

    //------------------------------------------------------------------------------
    // 初始化相关
    //------------------------------------------------------------------------------

    private void initViews(Context context)
    {
        // Created and bound before the layout is inflated so the listener is in place before any
        // request can be made.
        productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setListener(this);

        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // attachToRoot is true, so the children become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.product_bottom_button_view, this, true);
        tvShoppingCart = findViewById(R.id.tv_shoping_cart);
        tvJoin2cart = findViewById(R.id.tv_join2cart);
        tvCollect = findViewById(R.id.tv_collect);
        tvBuyNow = findViewById(R.id.tv_buy_now);
        tvNotSupport = findViewById(R.id.tv_not_support);

        cartCountBadge = new BadgeView(context, tvShoppingCart);

        // Both action buttons get two-stop gradient backgrounds from the same helper; the purchase
        // button uses the deeper red pair.
        tvJoin2cart.setBackground(AppConfig.getGradientDrawable(18, new int[]{Color.parseColor("#ff5e7c"), Color.parseColor("#ff6e89")}));
        tvBuyNow.setBackground(AppConfig.getGradientDrawable(18, new int[]{Color.parseColor("#fe4c5a"), Color.parseColor("#f52d3b")}));

        setOnClickEvent();
    }

    private void setOnClickEvent()
    {
        // All five views share one listener that switches on the view id; tvNotSupport gets its
        // own listener in setBottomButton.
        tvShoppingCart.setOnClickListener(clickListener);
        tvCollect.setOnClickListener(clickListener);
        tvJoin2cart.setOnClickListener(clickListener);
        tvBuyNow.setOnClickListener(clickListener);
        findViewById(R.id.tv_customer).setOnClickListener(clickListener);

    }

    /**
     * Animates ivBg's background colour linearly over 500 ms. For example, from 0x00000000 to
     * 0xB2000000 the alpha channel rises from 0 to 0xB2 while the colour channels stay 0.
     */
    private void updateBgColor(final int fromColor, final int toColor)
    {
        if (ivBg == null)
        {
            return;
        }
        // ofObject with an ARGB evaluator interpolates each channel separately; interpolating the
        // raw ints would give meaningless intermediate colours.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animator)
            {
                int value = (int) animator.getAnimatedValue();
                ivBg.setBackgroundColor(value);
            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    //------------------------------------------------------------------------------
    // 请求相关
    //------------------------------------------------------------------------------

    /**
     * 请求当前商品收藏状态
     */
    public void requestCollectData()
    {
        // No request is made until a product has been set.
        if (productEntity == null)
        {
            return;
        }

        Map<String, Object> map = new ArrayMap<>();
        map.put("itemId", productEntity.getId());
        // The same item type id is sent by both the state query and the toggle request.
        map.put("itemTypeId", String.valueOf(60));
        HttpUtil.get(IDs.M_QUERY_COLLECTION, map, new BaseResponse<Boolean>()
        {
            @Override
            public void success(Boolean result)
            {
                // A null or false result leaves isCollect as it was; only init resets it to false.
                if (result != null && result)
                {
                    isCollect = true;
                }
                // setCollect also re-enables the button that the click handler disabled.
                setCollect();
            }

            @Override
            public void failure(int code, String msg, Throwable e)
            {
                super.failure(code, msg, e);
                // Re-enables the button so the user can tap again after a failed query.
                tvCollect.setEnabled(true);
            }
        });
        map.clear();
    }

    /**
     * Chooses icon and label from isCollect and re-enables the button. It is called after every
     * successful query or toggle and by init.
     */
    private void setCollect()
    {
        Drawable drawableTop = ContextCompat.getDrawable(getContext(), isCollect ? R.mipmap.hover_collection : R.mipmap.icon_no_collection);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        tvCollect.setText(isCollect ? "已收藏" : "收藏");
        tvCollect.setEnabled(true);
    }

    /**
     * 商品收藏/取消
     */
    private void changeCollectData()
    {
        if (AppGlobal.getInstance().isLogin())
        {
            Map<String, Object> map = new ArrayMap<>();
            // With a product whose id is empty, itemId is left out of the body; with no product,
            // an empty itemId is sent.
            if (productEntity != null)
            {
                if (!TextUtils.isEmpty(productEntity.getId()))
                {
                    map.put("itemId", productEntity.getId());
                }
            }
            else
            {
                map.put("itemId", "");
            }
            map.put("itemTypeId", String.valueOf(60));
            // "-1" removes the favourite and "1" adds it, chosen from the current local state.
            map.put("optType", isCollect ? "-1" : "1");
            HttpUtil.postJson(IDs.M_COLLECTION, map, new BaseResponse<Integer>(false, true)
            {
                @Override
                public void success(Integer integer)
                {
                    // The state flips only after the server confirms, so a failure keeps the old
                    // icon and label.
                    isCollect = !isCollect;
                    if (isCollect)
                    {
                        CustomToast.toastShort("收藏成功");
                    }
                    else
                    {
                        CustomToast.toastShort("取消收藏成功");
                    }
                    setCollect();
                }

                @Override
                public void failure(int code, String msg, Throwable e)
                {
                    super.failure(code, msg, e);
                    // The button was disabled on click; re-enabling it here allows a retry.
                    tvCollect.setEnabled(true);
                }
            });
            map.clear();
        }
        else
        {
            LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
        }
    }

    /**
     * 立即下单请求
     *
     * @param popType 弹窗类型
     */
    private void requestBuy(final SelectSkuPopup.SelectSkuPopType popType)
    {
        if (productEntity == null)
        {
            return;
        }
        // The server can forbid direct purchase; its reason, if any, is shown and no request is
        // sent.
        if (!productEntity.isBuyNow())
        {
            if (!Utils.isNull(productEntity.getBuyNowDescr()))
            {
                CustomToast.toastLong(productEntity.getBuyNowDescr());
            }
            return;
        }

        // A product with properties needs a chosen SKU. A product with no properties, or a null
        // property list, may go on with a null SKU.
        SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
        List<PropertyListEntity> properties = productEntity.getPropertyList();
        if (skuListEntity == null && properties != null && !properties.isEmpty())
        {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }

        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_04 : STEventIDs.P006_04);

        // The progress dialog is hidden in both the success and failure branches of the listener
        // below.
        DialogTools.instance().showProgressDialog();

        MWebView mWebView = new MWebView();
        mWebView.setListener(new IResponseListener()
        {
            @Override
            public void onSuccess(boolean shouldLoad, Object t)
            {
                DialogTools.instance().hideProgressDialog();
                // The popup closes only on success; on failure it stays open so the user can
                // change the selection and retry.
                dismissPopup();
                // Only a ConfirmOrderEntity result navigates; any other payload just closes the
                // dialog and popup.
                if (t instanceof ConfirmOrderEntity)
                {
                    //跳转订单确认页
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    // Tells the confirmation page whether this is a group order, based on the
                    // popup type that started the purchase.
                    intent.putExtra("isGroupBuyOrder", popType == SelectSkuPopup.SelectSkuPopType.GroupBuy);
                    ActManager.instance().forwardActivity(getContext(), intent);
                    // A sticky event is kept by EventBus, so the confirmation activity started
                    // just before still receives it when it registers later.
                    EventBus.getDefault().postSticky(t);
                }
            }

            @Override
            public void onFailed(String msg)
            {
                DialogTools.instance().hideProgressDialog();
                if (!TextUtils.isEmpty(msg))
                {
                    CustomToast.toastShort(msg);
                }
            }
        });
        MBuyNowParam buyNowParam = new MBuyNowParam().getParams(productEntity, skuListEntity);
        // Group purchases attach the group order id when the product has group-buy data and call a
        // separate endpoint; all other types use the plain buy-now request.
        if (popType == SelectSkuPopup.SelectSkuPopType.GroupBuy)
        {
            GroupBuyEntity groupBuyEntity = productEntity.getGroupBuy();
            if (groupBuyEntity != null)
            {
                buyNowParam.setGroupOrderId(groupBuyEntity.getId());
            }
            mWebView.requestShopDetailBillBuyNow(Utils.json2String(buyNowParam));
        }
        else
        {
            mWebView.requestShopDetailBuyNow(Utils.json2String(buyNowParam));
        }
    }

    /**
     * 加入购物车请求
     */
    private void requestJoin2Cart()
    {
        // Unlike requestBuy, a missing product here shows an error toast instead of returning
        // silently.
        if (productEntity == null)
        {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }
        List<PropertyListEntity> properties = productEntity.getPropertyList();
        SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
        if (skuListEntity == null && properties != null && !properties.isEmpty())
        {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }
        // 汇报
        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_03 : STEventIDs.P006_03);

        // Hidden again by onJoinSuccess or onFailure when the request finishes.
        DialogTools.instance().showProgressDialog();
        MJoin2CartParam joinParam = new MJoin2CartParam().getParams(productEntity, skuListEntity);
        // The result comes back asynchronously through onJoinSuccess or onFailure.
        productDetailRequest.requestJoin2Cart(joinParam);
    }

    //---------------------------------
    // 弹窗相关
    //---------------------------------

    /**
     * 选择sku弹窗
     */
    public void showSkuPopup(SelectSkuPopup.SelectSkuPopType popType)
    {
        // Ignores repeated taps while a popup is already open; otherwise a fresh popup is built
        // for the current product.
        if (selectSkuPopup != null && selectSkuPopup.isShow())
        {
            return;
        }
        selectSkuPopup = new SelectSkuPopup(ActManager.instance().currentActivity(), productEntity, popType, this);
        selectSkuPopup.setSelectSkuListener(new SelectSkuPopup.ISelectSKUListener()
        {
            @Override
            public void onConfirm(SelectSkuPopup.SelectSkuPopType popType)
            {
                // The chosen SKU is checked again at confirm time; a product with properties but
                // no matching SKU is reported as sold out.
                SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
                List<PropertyListEntity> properties = productEntity.getPropertyList();
                if (skuListEntity == null && properties != null && !properties.isEmpty())
                {
                    CustomToast.toastShort("该规格已抢光");
                    return;
                }
                // Join2Cart and SingleBuy both add to the cart, while BuyNow and GroupBuy create
                // an order through requestBuy with their own type.
                switch (popType)
                {
                    case Join2Cart:
                    case SingleBuy:
                        requestJoin2Cart();
                        break;
                    case BuyNow:
                        requestBuy(SelectSkuPopup.SelectSkuPopType.BuyNow);
                        break;
                    case GroupBuy:
                        requestBuy(SelectSkuPopup.SelectSkuPopType.GroupBuy);
                        break;
                }
            }

            @Override
            public void onRefresh()
            {
                if (selectSkuListener != null)
                {
                    selectSkuListener.onRefresh();
                }
            }

            @Override
            public void showOrHide(boolean isShowPop, SelectSkuPopup.SelectSkuPopType popType)
            {
                // An external listener takes over the dimming; without one, this view animates
                // ivBg itself.
                if (selectSkuListener != null)
                {
                    selectSkuListener.showOrHide(isShowPop, popType);
                }
                else
                {
                    // Showing fades from transparent to 0xB2000000, and hiding runs the same pair
                    // in reverse.
                    updateBgColor(isShowPop ? 0x00000000 : 0xB2000000, isShowPop ? 0xB2000000 : 0x00000000);
                }
            }
        });
        // Anchored to this bar.
        selectSkuPopup.show(this);
    }

    private void dismissPopup()
    {
        // Clearing the field makes the next showSkuPopup build a new popup.
        if (selectSkuPopup != null)
        {
            selectSkuPopup.dismiss();
            selectSkuPopup = null;
        }
    }

    ///-------------------------------
    // 点击事件
    ///-------------------------------

    View.OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Customer service is open to everyone; any other button sends a logged-out user to
            // login and does nothing else.
            if (v.getId() != R.id.tv_customer && !AppGlobal.getInstance().isLogin())
            {
                LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
                return;
            }

            switch (v.getId())
            {
                case R.id.tv_customer://客服
                     CSUtilFactory.getUtil().start(v.getContext());
                    break;
                case R.id.tv_shoping_cart:
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P000_06);
                    ActManager.instance().goShoppingCart();
                    break;
                case R.id.tv_collect://收藏
                    // Disabled until the toggle request finishes, which blocks duplicate taps;
                    // setCollect or the failure handler re-enables it.
                    tvCollect.setEnabled(false);
                    changeCollectData();
                    break;
                case R.id.tv_join2cart:
                    // With group-buy data this button reads "单独购买" and buys alone; otherwise it
                    // reads "加入购物车" and adds to the cart, matching the labels set in
                    // setBottomButton.
                    if (productEntity != null && productEntity.getGroupBuy() != null)
                    {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P020_06 : STEventIDs.P021_05);
                        singleBuy();
                    }
                    else
                    {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_01 : STEventIDs.P006_01);
                        join2Cart();
                    }
                    break;
                case R.id.tv_buy_now:
                    // With group-buy data this button starts a group purchase; otherwise it is
                    // plain buy-now. The analytics ID follows both the branch and type.
                    if (productEntity != null && productEntity.getGroupBuy() != null)
                    {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P020_07 : STEventIDs.P021_06);
                        groupBuy();
                    }
                    else
                    {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_02 : STEventIDs.P006_02);
                        buyNow();
                    }
                    break;
            }
        }
    };

    /**
     * 立即购买
     */
    private void buyNow()
    {
        // The order matters: the purchasable check shows its own reason first, then the VIP gate
        // may show the membership dialog instead of the popup.
        if (!checkCanBuy()) return;
        if (checkVipGoods()) return;

        showSkuPopup(SelectSkuPopup.SelectSkuPopType.BuyNow);
    }

    /**
     * 单独购买
     */
    private void singleBuy()
    {
        if (!checkCanBuy()) return;
        if (checkVipGoods()) return;

        showSkuPopup(SelectSkuPopup.SelectSkuPopType.SingleBuy);
    }

    /**
     * 拼单购买
     */
    private void groupBuy()
    {
        // Group buying only checks that the product is purchasable; the VIP gate is not applied
        // here.
        if (!checkCanBuy()) return;

        showSkuPopup(SelectSkuPopup.SelectSkuPopType.GroupBuy);
    }

    /**
     * 判断当前商品能购买的几种情况
     */
    private boolean checkCanBuy()
    {
        // Returns false silently without a product, or with a toast of the server's reason when
        // buying is disabled.
        if (productEntity == null)
        {
            return false;
        }
        if (!productEntity.isCanBuying())
        {
            CustomToast.toastLong(productEntity.getIsCanBuyingDesc());
            return false;
        }
        return true;
    }

    /**
     * 判断当前商品是否是会员商品
     */
    private boolean checkVipGoods()
    {
        // Returns true when it blocked the purchase. A VIP-only product is blocked unless the
        // product is flagged isVip or the user's VIP info has status 1; only then is the dialog
        // shown.
        if (productEntity == null)
            return false;

        if (!productEntity.isVipGoods())
            return false;

        if (productEntity.isVip())
            return false;

        MUserInfo userInfo = AppGlobal.getInstance().getUserInfo();
        if (userInfo != null)
        {
            MVipInfo vipDto = userInfo.getVipDto();
            if (vipDto != null && 1== vipDto.getStatus())
            {
                return false;
            }
        }
        // The dialog is created lazily once and reused for later taps.
        if (buyVipDialog == null)
        {
            buyVipDialog = new CustomBuyVipDialog(getContext());
        }

        if (buyVipDialog.isShowing())
        {
            // A dialog already on screen still counts as blocking, so the caller stops without
            // showing it twice.
            return true;
        }
        buyVipDialog.show();
        return true;
    }

    /**
     * 加入购物车
     */
    private void join2Cart()
    {
        // Same gates as buyNow before the cart-mode popup opens.
        if (!checkCanBuy()) return;
        if (checkVipGoods()) return;

        showSkuPopup(SelectSkuPopup.SelectSkuPopType.Join2Cart);
    }

    @SuppressLint("SetTextI18n")
    private void showBadgeView(String cartCount)
    {
        // Empty input counts as 0. For example "0" or "" hides the badge, "5" shows "5", and "150"
        // shows "99+".
        int icartCount = 0;
        if (!TextUtils.isEmpty(cartCount))
        {
            icartCount = Integer.parseInt(cartCount);
        }
        if (icartCount <= 0)
        {
            cartCountBadge.hide();
            return;
        }

        // Counts up to 99 display the original string and larger counts are capped at "99+".
        cartCountBadge.setText("" + (icartCount > 99 ? "99+" : cartCount));
        cartCountBadge.show();
    }

    // 来自三方说明弹窗
    private void showThirdPartyPopWindow()
    {
        // Reopening is skipped while the help popup is showing; otherwise a new one is built for
        // the current product.
        if (thirdPartyIntroPopup != null && thirdPartyIntroPopup.isShowing())
        {
            return;
        }
        thirdPartyIntroPopup = new ThirdPartyIntroPopup(getContext(), productEntity);
        thirdPartyIntroPopup.show(this);
    }

    //-----------------------------
    // 设置数据
    //-----------------------------

    public void setBottomButton(ProductDetailEntity entity)
    {
        // The entity is stored even when null or unbuyable, so favourite and the buy-help popup
        // act on this product. The purchase buttons are then hidden and an explanation label is
        // shown instead.
        productEntity = entity;
        if (entity == null || !entity.isCanBuying())
        {
            tvJoin2cart.setVisibility(GONE);
            tvBuyNow.setVisibility(GONE);
            tvNotSupport.setVisibility(VISIBLE);

            if (entity != null)
            {
                // Shows the server's reason, or a common fallback string when the reason is empty.
                tvNotSupport.setCustomText(TextUtils.isEmpty(entity.getIsCanBuyingDesc()) ? getContext().getString(R.string.STR_COMMON_22) : entity.getIsCanBuyingDesc());
                // The help icon and click action are attached only when the product has buy-help
                // text.
                if (!TextUtils.isEmpty(entity.getBuyHelp()))
                {
                    tvNotSupport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.third_party_introduce), null);
                    tvNotSupport.setClickable(true);
                    tvNotSupport.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showThirdPartyPopWindow();
                        }
                    });
                }
            }
            else
            {
                // Without a product there is no help to open, so the label is made non-clickable.
                tvNotSupport.setCustomText(getContext().getString(R.string.STR_COMMON_22));
                tvNotSupport.setClickable(false);
            }

        }
        else
        {
            // Cart count and favourite state are fetched only for logged-in users.
            if (productEntity.getGroupBuy() != null)
            {
                // Group-buy products relabel the two buttons; the click handler uses the same
                // group-buy test to pick the action.
                tvJoin2cart.setText("单独购买");
                tvBuyNow.setText("拼单购买");
            }
            else
            {
                tvJoin2cart.setText("加入购物车");
                tvBuyNow.setText("立即购买");
            }

            tvJoin2cart.setVisibility(VISIBLE);
            tvBuyNow.setVisibility(VISIBLE);
            tvNotSupport.setVisibility(GONE);

            if (AppGlobal.getInstance().isLogin())
            {
                // The count arrives in onGetCartCountSuccess.
                if (productDetailRequest != null)
                {
                    productDetailRequest.requestCartCount();
                }
                requestCollectData();
            }
        }
    }

    public void init()
    {
        // Returns the bar to a blank state: the favourite reset to not-favourited and every
        // purchase control hidden until setBottomButton runs.
        isCollect = false;
        tvJoin2cart.setVisibility(GONE);
        tvBuyNow.setVisibility(GONE);
        tvNotSupport.setVisibility(GONE);
        setCollect();
    }


    //-----------------------------
    // 回调
    //-----------------------------

    @Override
    public void onGetCartCountSuccess(String data)
    {
        // Updates the badge from the cart-count string returned by the request.
        if (cartCountBadge != null)
        {
            showBadgeView(data);
        }
    }

    @Override
    public void onSuccess(ProductDetailEntity entity)
    {

    }

    @Override
    public void onJoinSuccess(MJoin2CartParam data)
    {
        // Reports the add-to-cart event with the item's title and price taken from the request
        // parameters.
        Map<String, String> map = new ArrayMap<>();
        map.put("item",data.getProductTitle( ));
        map.put("amount",data.getProductPrice( ));
        AppGlobal.getInstance().mobOnEvent(STEventIDs.__add_cart,map);

        DialogTools.instance().hideProgressDialog();
        dismissPopup();
        // The popup is closed only after a successful add, so a failed add keeps it open.
        CustomToast.toastLong(R.string.STR_PRODUCT_20);

        if (productDetailRequest != null)
        {
            // The badge is refreshed after a successful add.
            productDetailRequest.requestCartCount();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
        DialogTools.instance().hideProgressDialog();
        // Errors with the not-logged-in code show no toast; other non-empty messages do.
        if (!TextUtils.isEmpty(errorMsg) && errorCode != IDs.UNLOGIN)
        {
            CustomToast.toastShort(errorMsg);
        }
    }

    /**
     * Read when each popup callback fires, so setting it also affects a popup that is already
     * open.
     */
    public void setSelectSkuListener(SelectSkuPopup.ISelectSKUListener selectSkuListener)
    {
        this.selectSkuListener = selectSkuListener;
    }

    /**
     * Set before clicks are handled so analytics use the intended event IDs.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    public void destroy()
    {
        // Dismisses any open popup when the owner is torn down, so it does not outlive the page.
        if (selectSkuPopup != null)
        {
            selectSkuPopup.dismiss();
        }
    }



}
