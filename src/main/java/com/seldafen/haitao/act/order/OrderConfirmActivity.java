/*
 * Drives the order confirmation screen: it receives a ConfirmOrderEntity as a sticky EventBus
 * event, shows its address, goods list, agreement and a bottom total, and submits the order.
 * initData must register on EventBus before initViews, because the sticky entity is delivered on
 * registration and setData returns early while orderDetailData is still null. The adapter, address
 * view and MOrders report back through onFlushPrice, onCheckPointsChange, onSuccess and onFailed,
 * which all rewrite the shared price fields and redraw the bottom bar. Tapping confirm may first
 * show an address prompt or a membership popup before requestSubmitOrders. On success the screen
 * either opens a payment URL, runs PayTool, or goes straight to the result page.
 */
package com.seldafen.haitao.act.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.AddressManagerActivity;
import com.seldafen.haitao.act.address.EditAddressActivity;
import com.seldafen.haitao.act.forward.PayResultActivity;
import com.seldafen.haitao.act.order.adapter.AddVipAdapter;
import com.seldafen.haitao.act.order.adapter.OrderConfirmAdapter;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.view.CVPayWayPopup;
import com.seldafen.haitao.act.order.view.OrderServiceView;
import com.seldafen.haitao.act.order.view.OrderShopAddressView;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;
import com.seldafen.haitao.tab.golbalmarket.model.Summarise;
import com.seldafen.haitao.tab.golbalmarket.model.VipOrderListBean;
import com.seldafen.haitao.thirdhelper.pay.PayListener;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.thirdhelper.pay.PayTool;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the goods adapter's price-refresh callback, the MOrders request listener and the address
 * view's points-toggle listener. All its state is set on the main thread from these callbacks and
 * click handlers.
 */
public class OrderConfirmActivity extends BaseActivity<EmptyPresenter> implements OrderConfirmAdapter.OnFlushLinePrice,
        MOrders.IOrdersListener, OrderShopAddressView.OnCheckPointsChangeListener {
    /**
     * Set only by the sticky event handler and replaced in part by onFlushPrice. A null value
     * makes setData do nothing and makes the confirm button show a retry toast.
     */
    private ConfirmOrderEntity orderDetailData = null;
    /**************************************
     * view
     **************************************/
    private CustomTextView tvSumInfo;
    private RecyclerView recyclerView;
    private com.seldafen.haitao.customview.CustomTextView btnConfirm;
    private OrderConfirmAdapter orderConfirmAdapter;
    private WebView99998 webDetail;
    private OrderShopAddressView addressView;
    private OrderServiceView orderServiceView;
    /**
     * Created in initViews and cleared in onDestroy. It carries submit requests whose results come
     * back to onSuccess or onFailed.
     */
    private com.seldafen.haitao.act.order.model.MOrders orders = null;

    /**
     * 底部数据
     **/
    private boolean isGroupBuyOrder = false;//是否是拼团邀请的订单
    /**
     * Starts true but is overwritten by the summary default in setData and by the address view
     * toggle. It picks which of the two prices below is shown and sent with the order.
     */
    private boolean isPointsChecked = true;//是否选择积分折扣
    private Dialog dialog;
    /**
     * Price when points are used. It is chosen over payPrice whenever isPointsChecked is true.
     */
    private String userPointsByPayPrice = "0.00";//积分抵扣的费用
    private String payPrice = "0.00";//正常支付的费用
    private String count = "0";//总数量
    private String returnPoint = "0";//	返点积分
    private String payPoints = "0";//使用积分
    /**
     * Holds the last string passed to updateBottomData. requestSubmitOrders parses it to decide
     * whether a payment method must be picked.
     */
    private String totalPrice = "0"; //总额
    private TextView tvPopTotalPrice, tvPopuVipTotalPrice;
    /**
     * vipPrice and price are only written and read inside showAddVipPopup to build the two popup
     * totals.
     */
    private String vipPrice;
    private String price;
    private Summarise summarise;
    /**
     * Set by the membership popup buttons and sent with every later submit, so it keeps the last
     * choice even if the popup is dismissed.
     */
    private boolean isCheckVip = false;  // 开通会员状态 true 开通 , false 不开通。

    @Override
    protected void initData() {
        super.initData();
        // initBaseView runs before EventBus registration, and registration runs before initViews,
        // because setData inside initViews needs the sticky order entity already stored.
        initBaseView();
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // initData calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isGroupBuyOrder = getIntent().getBooleanExtra("isGroupBuyOrder", false);
        CSSetPageParams(null, "订单确认页", null);
        initViews();
    }

    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        addressView = findViewById(R.id.address_view);
        orderServiceView = findViewById(R.id.order_service_view);
        tvSumInfo = findViewById(R.id.tv_sum_info);
        btnConfirm = findViewById(R.id.btn_confirm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppConfig.dp2px(10);
        params.leftMargin = AppConfig.dp2px(10);
        params.rightMargin = AppConfig.dp2px(10);
        webDetail = new WebView99998(OrderConfirmActivity.this);
        webDetail.setViewClient(this);
        webDetail.setLayoutParams(params);
        webDetail.setRoundRadius(AppConfig.dp2px(6));
        webDetail.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        LinearLayout llWeb = findViewById(R.id.law_view);
        llWeb.addView(webDetail);
        // MOrders gets this activity as its listener, so submit results land in onSuccess and
        // onFailed.
        orders = new MOrders(OrderConfirmActivity.this);


        addressView.setShowLocationIcon(true);
        addressView.setHideId(true);
        addressView.setCheckPointsChangeListener(this);
        orderConfirmAdapter = new OrderConfirmAdapter();
        recyclerView.setAdapter(orderConfirmAdapter);
        // Loads the address shown in the address view. Its id is later read by requestSubmitOrders
        // and the address click cases.
        addressView.request(null);
        // Needs the adapter and address view created above, because it fills both of them from
        // orderDetailData.
        setData();
        // The web view sits inside the law_view layout with 10dp side and top margins and 6dp
        // rounded corners.
        webDetail.loadUrl("https://www.shop.example/orderPrompt.html");
        initEvent();
    }

    /**
     * Copies the entity's summary into the price fields, fills the address view and the adapter,
     * then draws the bottom bar. If the summary is null the field defaults stay, so the bar shows
     * a count of "0" and a price of "0.00".
     */
    private void setData() {
        if (orderDetailData == null) {
            return;
        }
        logEvent(STEventIDs.P012_13);
        // The extra map and the summary are both passed to addressView.setData, the map first.
        if (null != orderDetailData.getOtherMap()) {
            addressView.setData(orderDetailData.getOtherMap());
        }
        summarise = orderDetailData.getSummarise();

        if (summarise != null) {
            isPointsChecked = summarise.isDefaultPointsChecked();
            addressView.setData(summarise);
            userPointsByPayPrice = summarise.getMoneyPayPrice();
            payPrice = summarise.getPayPrice();
            count = "" + summarise.getTotalCount();
            returnPoint = summarise.getReturnPointsDescr();
            payPoints = "" + summarise.getPayPoints();
        }
        orderConfirmAdapter.setNewData(orderDetailData.getOrderList());
        orderConfirmAdapter.setOrderKey(orderDetailData.getOrderKey());
        // Registering this activity lets the adapter push updated entities back into onFlushPrice.
        orderConfirmAdapter.setOnFlushLinePrice(this);
        // Shows the points-deducted price when points are checked and the normal price otherwise.
        // The same choice is made in onFlushPrice and onCheckPointsChange.
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }


    private void initEvent() {
        // This title-bar id comes from another package's R class, so its case in onClick uses the
        // same qualified name.
        findViewById(com.seldafen.haowuquanshu.R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        addressView.getLlAddress().setOnClickListener(this);
        addressView.getTvNoAddress().setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * The event is sticky, so it is delivered during register in initData, even if it was posted
     * before this activity existed. That is what makes setData see a non-null entity.
     */
    @Subscribe(sticky = true)
    public void onHandleMsg(ConfirmOrderEntity entity) {

        this.orderDetailData = entity;
    }


    /**
     * 更新数据
     **/
    @Override
    public void onFlushPrice(ConfirmOrderEntity result) {
        Summarise summarise = result.getSummarise();
        if (null != summarise) {
            this.summarise = summarise;
            addressView.setData(summarise);
            userPointsByPayPrice = summarise.getMoneyPayPrice();
            payPrice = summarise.getPayPrice();
            count = "" + summarise.getTotalCount();
            returnPoint = summarise.getReturnPointsDescr();
            payPoints = "" + summarise.getPayPoints();
        }
        if (null != result.getSummariseWithVip()) {
            // Only the VIP summary is written back into orderDetailData. The order key and the
            // plain summary live in the adapter and the fields.
            orderDetailData.setSummariseWithVip(result.getSummariseWithVip());
        }
        orderConfirmAdapter.setNewData(result.getOrderList());
        orderConfirmAdapter.setOrderKey(result.getOrderKey());
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }


    /**
     * 提交订单
     **/
    private void requestSubmitOrders() {
        if (Utils.isNull(addressView.getAddressId())) {
            CustomToast.toastLong("请填写收货地址");
            return;
        }
        if (!orderServiceView.checkedAgreementCheckbox()) {
            CustomToast.toastLong("请同意服务协议");
            return;
        }

        if (new PreferencesService(this).needUploadIdCard() && !addressView.isHasUploadIdcard()) {
            DialogTools.getBlueDialogForSingleButton(this, null, getString(R.string.STR_SHIPPING_ADDR_MANAGER_20), null, null)
                    .show();
            return;
        }
        // When membership is chosen, "99" is parsed, which is never 0, so those orders always go
        // through the popup. Otherwise a totalPrice such as "0.00" parses to 0 and submits at once
        // with a fixed pay-data object. A non-numeric totalPrice would throw NumberFormatException
        // here.
        if (0 == Double.parseDouble(isCheckVip ? "99" : totalPrice)) {
            MPaymentData payData = new MPaymentData();
            payData.setDefaultBank("alipay");
            payData.setPayType(17);
            orders.requestSubmitOrders(addressView.getAddressId(), orderDetailData.getOrderKey(), payData,
                    isGroupBuyOrder, payPoints, isCheckVip, isPointsChecked);
        } else {
            // The popup lists the entity's pay platforms and submits only after the user picks
            // one. The arguments are the same as in the direct path except for the chosen pay
            // data.
            CVPayWayPopup payWayPopup = new CVPayWayPopup(OrderConfirmActivity.this, orderDetailData.getPayPlatformList());
            payWayPopup.setListener(new CVPayWayPopup.ISelectPayWayListener() {
                @Override
                public void onSelectPayWay(MPaymentData payData) {
                    logEvent(STEventIDs.P013_01);
                    orders.requestSubmitOrders(addressView.getAddressId(), orderDetailData.getOrderKey(), payData, isGroupBuyOrder, payPoints,
                            isCheckVip, isPointsChecked);
                }
            });
            // The popup is anchored to the bottom bar view.
            payWayPopup.show(findViewById(R.id.layout_bottom_bar));
        }
    }

    /**
     * Builds the bottom-bar text from the count and price fields and stores priceStr as
     * totalPrice. The span offsets assume the count starts at index 1 of the formatted string and
     * the price sits at its end.
     */
    private void updateBottomData(String priceStr) {
        totalPrice = priceStr;
        String text = Utils.filterPrice(priceStr);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String firstStr = getString(R.string.STR_SHOPING_CART_20, count, text);
        int length = count.length();
        // For example, with count "12", foreIndex1 is 3, so the 14sp span covers indices 1 to 2,
        // which are the count digits.
        int foreIndex1 = length + 1;
        // For example, with a 20-character string and text "99.00", backIndex1 is 20-5-1 = 14. The
        // red 14sp span then covers indices 14 to 19: the price and the one character before it.
        int backIndex1 = firstStr.length() - String.valueOf(text).length() - 1;
        int borderEnd = firstStr.length();
        builder.append(firstStr);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 1, foreIndex1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)), backIndex1, borderEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), backIndex1, borderEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The rebate line is added only when returnPoint is non-empty. It is styled grey at 13sp
        // from the end of the first part to the new end of the builder.
        if (!TextUtils.isEmpty(returnPoint)) {
            firstStr = getString(R.string.STR_ORDER_65, returnPoint);
            builder.append(firstStr);
            backIndex1 = builder.length();
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_text_color)), borderEnd, backIndex1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(13, true), borderEnd, backIndex1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvSumInfo.setCustomText(builder);
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType type, Object obj) {
        // Handles only submit results. response is read without a null check, so the map from
        // MOrders must contain it.
        if (type == MOrders.OrdersRequestType.SubmitOrder) {
            Map<String, Object> objectMap = (Map<String, Object>) obj;
            Object resObj = objectMap.get("response");
            String responseStr = resObj.toString();
            // An http response is a payment page. This activity is popped, the shopping cart is
            // told by string event to refresh, and the URL is opened in the pay activity.
            if (responseStr.startsWith("http")) {//付款
                ActManager.instance().popActivity();
                EventBus.getDefault().post("refresh_shopping_cart");
                ActManager.instance().forwardPayActivity(OrderConfirmActivity.this, responseStr);
            } else {
                try {
                    // payType holds the MPaymentData that was submitted, either the fixed
                    // zero-price one or the one picked in the popup.
                    MPaymentData payData = (MPaymentData) objectMap.get("payType");
                    JSONObject resJson = JSON.parseObject(responseStr);
                    String payInfo = resJson.getString("orderInfo");
                    /**返回的订单号和积分,是以&拼接起来的 注意获取**/
                    String success_return = resJson.getString("success_return");
                    String orderId = null, points = null;
                    if (!TextUtils.isEmpty(success_return)) {
                        // Each &-separated pair keeps the text after its last '='. For example,
                        // "orderId=A1&points=46" gives orderId "A1" and points "46". A missing key
                        // leaves that value null.
                        String[] strs = success_return.split("&");
                        for (String str : strs) {
                            if (str.contains("orderId=")) {/**orderId=170322194344381**/
                                orderId = str.substring(str.lastIndexOf("=") + 1);
                            }
                            if (str.contains("points=")) {/**points=46**/
                                points = str.substring(str.lastIndexOf("=") + 1);
                            }
                        }
                    }
                    Map<String, String> map = new ArrayMap<>();
                    MUserInfo userInfo = AppGlobal.getInstance().getUserInfo();
                    // The user id is reported only when a logged-in user with a mobile number
                    // exists. It is the MD5 of a fixed prefix joined to the mobile number.
                    if (null != userInfo && !TextUtils.isEmpty(userInfo.getMobile())) {
                        map.put("userid", MD5.md5("yht_app_v1" + userInfo.getMobile()));
                    }
                    String tPrice = resJson.getString("amount");
                    /**上报付款请求**/
                    map.put("orderid", orderId);
                    map.put("item", orderId);
                    map.put("amount", tPrice);
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.__submit_payment, map);
                    // A positive amount starts the real payment. Zero or a negative amount is
                    // treated as already paid. A non-numeric amount throws NumberFormatException,
                    // which is only printed, so neither branch runs.
                    if (Double.parseDouble(tPrice) > 0) {
                        pay(payData.getPayType(), payInfo, success_return);
                    } else {
                        PayResult result = new PayResult();
                        result.setIsSuccessed(true);
                        result.setTotalPrice("¥0.00");
                        // A free order reaches the result page only when success_return came back.
                        // Without it the user just sees a toast and stays on this screen.
                        if (!TextUtils.isEmpty(success_return)) {
                            result.setOrderNo(orderId);
                            result.setPoints(points);
                            forwardPayResultPage(result);
                        } else {
                            result.setErrorInfo("未获取到订单支付信息!");
                            CustomToast.toastShort(result.getErrorInfo());
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the order to the shared PayTool singleton. Its listener copies the points from
     * success_return into the result, then always opens the result page, whether or not the
     * payment succeeded.
     */
    private void pay(int payType, String payInfo, String success_return) {
        logEvent(STEventIDs.Pay);
        PayTool tool = PayTool.getInstance();
        tool.setListener(new PayListener() {
            @Override
            public void onFinish(PayResult result) {
                if (!TextUtils.isEmpty(success_return)) {/**points=46**/
                    String[] strings = success_return.split("&");
                    for (String str : strings) {
                        // Uses the same last-'=' parsing as onSuccess, so "points=46" gives "46".
                        // An absent key leaves the points value that PayTool set.
                        if (str.contains("points=")) {
                            result.setPoints(str.substring(str.lastIndexOf("=") + 1));
                        }
                    }
                }

                forwardPayResultPage(result);
            }
        });
        tool.pay(OrderConfirmActivity.this, payType, payInfo, success_return);
    }


    @Override
    public void onFailed(String error) {
        // Hides any progress dialog. An error message is toasted only when Utils.isNull reports it
        // non-null.
        DialogTools.instance().hideProgressDialog();
        if (!Utils.isNull(error)) {
            CustomToast.toastShort(error);
        }
    }

    /**
     * 显示开通会员的弹窗
     **/
    private PopupWindow popupWindow;

    /**
     * Builds the membership popup the first time it is called and reuses it afterwards, so later
     * calls ignore vipStyle and only refresh the two totals. The pay1 and pay2 buttons set
     * isCheckVip to false and true, then both submit. The cancel view only dismisses.
     */
    private void showAddVipPopup(VipOrderListBean.VipStyle vipStyle) {
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.add_vip_popup, null, false);
            tvPopTotalPrice = popupView.findViewById(R.id.tv_total_price);
            tvPopuVipTotalPrice = popupView.findViewById(R.id.tv_vip_total_price);
            View.OnClickListener lis = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the submit checks run, so a failed check
                    // leaves it closed.
                    popupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_pay1:
                            logEvent(STEventIDs.P012_11);
                            isCheckVip = false;
                            break;
                        case R.id.tv_pay2:
                            logEvent(STEventIDs.P012_12);
                            isCheckVip = true;
                            break;
                    }
                    requestSubmitOrders();
                }
            };
            View pay2 = popupView.findViewById(R.id.tv_pay2);
            View view_cancel = popupView.findViewById(R.id.view_cancel);
            pay2.setBackground(AppConfig.getRoundShape(3, 0xffff7171));
            pay2.setOnClickListener(lis);
            popupView.findViewById(R.id.tv_pay1).setOnClickListener(lis);

            VipOrderListBean.VipStyle.PrivilegeBean privilege = vipStyle.getPrivilege();
            VipOrderListBean.VipStyle.RebateVipBean rebateVip = vipStyle.getRebateVip();
            RecyclerView recyclerView = popupView.findViewById(com.seldafen.haowuquanshu.R.id.recycler);
            List<Pair<String, SpannableStringBuilder>> strings = new ArrayList<>();
            if (privilege != null) {
                ((TextView) popupView.findViewById(R.id.tv_vip_title)).setText(Utils.getString(privilege.getTitle()));
                ((TextView) popupView.findViewById(R.id.tv_tag)).setText(Utils.getString(privilege.getShortText()));
                List<VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean> privilegeDescrs = privilege.getPrivilegeDescrs();
                // Each description group becomes one row. Each text piece is coloured on its own
                // span, so one row can mix colours.
                for (VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean descrsBean : privilegeDescrs) {
                    List<VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean.DescrsBean> descrs = descrsBean.getDescrs();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    for (VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean.DescrsBean descr : descrs) {
                        builder.append(descr.getText());
                        // An empty colour is replaced on the bean itself with a dark grey default
                        // before Color.parseColor, which would throw on an empty string.
                        if (TextUtils.isEmpty(descr.getColor())) {
                            descr.setColor("#333333");
                        }
                        // The span runs from the builder length before this piece to the length
                        // after it. For example, after appending "AB" to "xyz", it covers indices
                        // 3 to 5.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(descr.getColor())),
                                builder.length() - descr.getText().length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    strings.add(new Pair<>(descrsBean.getExplain(), builder));
                }
                AddVipAdapter adapter = new AddVipAdapter(R.layout.item_add_vip_popup, strings);
                recyclerView.setAdapter(adapter);
            }
            if (rebateVip != null) {
                ((TextView) popupView.findViewById(R.id.tv_limit_title)).setText(Utils.getString(rebateVip.getTitle()));
                ((TextView) popupView.findViewById(R.id.tv_limit_price)).setText(Utils.getString(rebateVip.getPrice()));
                ((TextView) popupView.findViewById(R.id.tv_one_title)).setText(Utils.getString(rebateVip.getFavorablePriceDescr()));
                ((TextView) popupView.findViewById(R.id.tv_one_price)).setText(Utils.getString(rebateVip.getFavorablePrice()));
                ((TextView) popupView.findViewById(R.id.tv_two_title)).setText(Utils.getString(rebateVip.getRebatePriceDescr()));
                ((TextView) popupView.findViewById(R.id.tv_two_price)).setText(Utils.getString(rebateVip.getRebatePrice()));
            }
            ((TextView) popupView.findViewById(R.id.tv_pay_vip)).setText(Utils.getString(vipStyle.getUnderButtonText()));

            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The list grows 40dp per row up to 6 rows. For example, 8 rows give 240dp and 0 rows,
            // as when privilege is null, give 0.
            layoutParams.height = AppConfig.dp2px(Math.min(strings.size(), 6) * 40);
            recyclerView.setLayoutParams(layoutParams);
            // The final true makes the popup focusable. With outside touch enabled, it closes when
            // tapped outside, and the translucent background makes that work.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // The shown price follows the points choice, like the bottom bar. The total stays
        // unchanged if the summary is null.
        if (summarise != null) {
            if (isPointsChecked) {
                price = summarise.getMoneyPayPrice();
            } else {
                price = summarise.getPayPrice();
            }
            SpannableString span = new SpannableString("总额: ¥ " + price);
            // The prefix "总额: ¥ " ends in "¥ ", so the red span starts two characters before the
            // price. With price "12.00", the 11-character text gets red from index 4, which covers
            // "¥ 12.00".
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2222")), span.length() - price.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPopTotalPrice.setText(span);
        }
        // Reads the VIP summary from orderDetailData, which onFlushPrice keeps current.
        // orderDetailData must be non-null here, and the confirm handler ensures that before
        // calling.
        Summarise summariseWithVip = orderDetailData.getSummariseWithVip();
        if (summariseWithVip != null) {
            if (isPointsChecked) {
                vipPrice = summariseWithVip.getMoneyPayPrice();
            } else {
                vipPrice = summariseWithVip.getPayPrice();
            }
            SpannableString vipSpan = new SpannableString("总额: ¥ " + vipPrice);
            vipSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2222")), vipSpan.length() - vipPrice.length() - 2, vipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPopuVipTotalPrice.setText(vipSpan);
        }
        logEvent(STEventIDs.P012_14);
        // Shown at the bottom of the window, using the confirm button only to reach its window.
        popupWindow.showAtLocation(btnConfirm, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 改变积分抵扣状态
     **/
    @Override
    public void onCheckPointsChange(boolean isChecked) {
        // Stores the toggle so later submits and the popup use the same choice, and redraws the
        // bar with the matching price.
        isPointsChecked = isChecked;
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }

    private void forwardPayResultPage(PayResult result) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("payResult", result);
        // The result page is opened before this activity is popped, so going back from it does not
        // return to the confirmation screen.
        ActManager.instance().forwardActivity(OrderConfirmActivity.this, intent);
        ActManager.instance().popActivity();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10004:
            case 10005:
                // Codes 10004 (address manager) and 10005 (new address) both return the chosen
                // address as "addrInfo".
                if (Activity.RESULT_OK == resultCode && null != addressView && null != data) {
                    MOrderAddressEntity addressEntity = data.getParcelableExtra("addrInfo");
                    if (null != addressEntity) {
                        addressView.updateData(addressEntity);
                    }
                }
                break;
            // A result carrying a ConfirmOrderEntity is applied like an adapter refresh. A missing
            // entity is ignored, but data itself must be non-null when the result is OK.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    ConfirmOrderEntity restult = data.getParcelableExtra("ConfirmOrderEntity");
                    if (restult != null) {
                        onFlushPrice(restult);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm: {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P012_01);
                // A verify entity with a forced prompt blocks the submit. The dialog's button only
                // routes to address editing, just like the address rows below.
                if (addressView.getVerifyAddressEntity() != null && addressView.getVerifyAddressEntity() != null && addressView.getVerifyAddressEntity().getForcedPrompt() != null) {
                    dialog = DialogTools.instance().showAddressOrderDialog(this, addressView.getVerifyAddressEntity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // With no address id the user creates one (10005). Otherwise the user
                            // picks from the manager (10004). Both results come back through
                            // onActivityResult.
                            if (TextUtils.isEmpty(addressView.getAddressId())) {
                                Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                                startActivityForResult(intent, 10005);
                            } else {
                                Intent intent = new Intent(v.getContext(), AddressManagerActivity.class);
                                intent.putExtra("isOrderDetail", true);
                                startActivityForResult(intent, 10004);
                            }
                        }
                    });
                } else {
                    if (orderDetailData != null) {
                        List<VipOrderListBean> vipOrderList = orderDetailData.getVipOrderList();
                        if (vipOrderList != null && !vipOrderList.isEmpty()) {
                            // Only the first membership entry is checked. Show type 1 opens the
                            // membership popup, and any other type submits directly.
                            VipOrderListBean vipOrderListBean = vipOrderList.get(0);
                            if (vipOrderListBean.getShowType() == 1) {
                                showAddVipPopup(vipOrderListBean.getVipStyle());
                            } else {
                                requestSubmitOrders();
                            }
                        } else {
                            requestSubmitOrders();
                        }
                    } else {
                        // Without an order entity, for example when the sticky event never
                        // arrived, submitting is refused.
                        CustomToast.toastShort("提交失败,请稍后重试");
                    }
                }
            }
            break;
            // Tapping the address row and tapping the no-address row take the same route as the
            // forced-prompt dialog button.
            case R.id.ll_address: {
                if (TextUtils.isEmpty(addressView.getAddressId())) {
                    Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                    startActivityForResult(intent, 10005);
                } else {
                    Intent intent = new Intent(v.getContext(), AddressManagerActivity.class);
                    intent.putExtra("isOrderDetail", true);
                    startActivityForResult(intent, 10004);
                }
            }
            break;
            case R.id.ll_no_address: {
                if (TextUtils.isEmpty(addressView.getAddressId())) {
                    Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                    startActivityForResult(intent, 10005);
                } else {
                    Intent intent = new Intent(v.getContext(), AddressManagerActivity.class);
                    intent.putExtra("isOrderDetail", true);
                    startActivityForResult(intent, 10004);
                }
            }
            break;
            case R.id.title_left: {
                ActManager.instance().popActivity();
            }
            break;
            case com.seldafen.haowuquanshu.R.id.tv_right: {
                CSStart(v.getContext());
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        // Frees the address view and the shared PayTool before unregistering, so no more events
        // reach this activity.
        super.onDestroy();
        if (null != addressView) {
            addressView.freeMemory();
        }
        if (null != orderDetailData) {
            orderDetailData = null;
        }
        if (null != orders) {
            orders = null;
        }
        PayTool.getInstance().freeMemory();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }
}
