/*
 * Builds the user-centre tab: a two-column goods list whose single header holds the profile block,
 * order status badges, counters, an ad banner, a message entry and a grid of shortcut items.
 * initView binds the header, creates an MUser with this fragment as its listener, asks it for the
 * grid items and loads page 1 of goods; each onResume then asks MUser for order counts, the ad and
 * user info. MUser results arrive in onSuccess, which dispatches by type to the updater for each
 * part of the header. Taps on header views and goods items are routed through onClick and the
 * adapter listener, mostly behind LoginUtils. The fragment registers on EventBus in iniEvent and
 * unregisters in onDestroyView; a "login_status" string event reloads the goods list.
 */
package com.seldafen.haitao.tab.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.AddressManagerActivity;
import com.seldafen.haitao.act.collection.CollectionActivity;
import com.seldafen.haitao.act.forward.MyChatActivity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.usercenter.UserEditActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.model.UserCenterInfo;
import com.seldafen.haitao.act.usercenter.model.UserGoodsLike;
import com.seldafen.haitao.act.usercenter.model.UserOrder;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.tab.home.model.AdPopEntity;
import com.seldafen.haitao.tab.home.model.MPopEntity;
import com.seldafen.haitao.tab.mine.footprint.FootprintActivity;
import com.seldafen.haitao.tab.mine.footprint.UserBottomAdapter;
import com.seldafen.haitao.tab.mine.model.MUser;
import com.seldafen.haitao.tab.mine.model.UserBottomGridEntity;
import com.seldafen.haitao.tab.mine.setting.SettingActivity;
import com.seldafen.haitao.tab.mine.setting.SuggestionActivity;
import com.seldafen.haitao.tab.shopcart.ShopCartActivity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */

public class MineFragment extends BaseFragment<EmptyPresenter> implements MUser.IUserResponseListener {

    /**
     * Shortcut grid inside the header; it gets its layout manager and adapter only in
     * addGridItemView.
     */
    private CustomRecyclerView bottomRecyclerView;

    /**
     * Last info kept by updateUserInfo; the iv_vip and tv_vip_btn clicks read it and do nothing
     * while it is still null.
     */
    private UserCenterInfo userCenterInfo;

    private RecyclerView goodsRecyclerView;
    /**
     * Two-column layout manager; the scroll listener reads its first completely visible position
     * to toggle the scroll-to-top button.
     */
    private TopLayoutManager layoutManager;
    /**
     * Holds the goods items plus the header view added in addHeaderView, so the header is adapter
     * position 0.
     */
    private MineGoodsListAdapter adapter;

    /**
     * Created in initView; request() skips all calls while this is still null.
     */
    private MUser user = null;

    private RelativeLayout rlHeader;
    private CircleImageView cvHeaderView;
    private ImageView ivVip;
    private CustomTextView tvUserName;
    private LinearLayout llOrder;
    private TextView tvWaitforpay;
    private TextView tvWaitforpayDot;
    private TextView tvWaitforship;
    private TextView tvWaitforshipDot;
    private TextView tvShipped;
    private TextView tvShippedDot;
    private TextView tvRefundSale;
    private TextView tvRefundSaleDot;
    private TextView tvBill;
    private TextView tvBillDot;
    private TextView tvMyIntegral;
    private TextView tvMyIntegral1;
    private CustomTextView tvVipRemind;
    private TextView tvFootprint;
    private TextView tvFootprint1;
    private TextView tvMyCollection;
    private TextView tvMyCollection1;
    private TextView tvMyFootmark;
    private TextView tvMyFootmark1;
    private ImageView imgAd;
    private View llAdLine;
    private TextView tvYouLike;

    private TextView tvVipBtn;
    private ImageView ivScrollTop;
    private RelativeLayout rlNewsNext;
    private ImageView ivNewsPic;
    private TextView tvNewsName;
    private TextView tvNewsNum;

    /**
     * Next page to fetch: reset to 1 on refresh and increased after each successful response, so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;//分页

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Only load-more is used on this layout; pull-to-refresh is switched off below.
        refreshView = (CustomRefreshView) findViewById(R.id.refresh_layout);

        goodsRecyclerView = (RecyclerView) findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        ivScrollTop = (ImageView) findViewById(R.id.iv_scroll_top);

        layoutManager = new TopLayoutManager(getContext(), 2);
        goodsRecyclerView.setLayoutManager(layoutManager);

        adapter = new MineGoodsListAdapter();
        goodsRecyclerView.setAdapter(adapter);
        // Must run before iniEvent, because setClickListeners there passes header views that stay
        // null until addHeaderView binds them.
        addHeaderView();
        //禁止 刷新
        refreshView.setEnableRefresh(false);

        // The listener is set before the first request so the grid result reaches onSuccess.
        user = new MUser();
        user.setIUserResponseListener(this);
        user.requestUserBottomGridItemList();

        // First page is loaded with refresh=true, which resets page to 1 and replaces any adapter
        // data.
        requestBottomGoodsList(true);
        iniEvent();
    }

    /**
     * Wires load-more, the scroll-to-top toggle, click routing and goods item taps; the
     * isRegistered check keeps a second call from registering on EventBus twice.
     */
    private void iniEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestBottomGoodsList(false);
            }
        });
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header and positions 1 and 2 are the first goods row, so the
                // button appears once the first fully visible item is position 2 or later; while
                // the header or the first goods item is fully visible it stays hidden.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 1) {
                    ivScrollTop.setVisibility(View.VISIBLE);
                } else {
                    ivScrollTop.setVisibility(View.GONE);
                }
            }
        });

        // Every view in this array is handled by this fragment's onClick below; duplicate targets
        // such as tv_my_collection and tv_my_collection1 share one case there.
        setClickListeners(new View[]{rlHeader, llOrder, tvWaitforpay, tvWaitforship, tvMyCollection1, tvShipped, tvRefundSale,
                tvMyIntegral1, tvMyFootmark1, rlNewsNext, ivVip, tvFootprint, tvFootprint1, tvMyCollection,
                tvMyFootmark, tvBill, tvMyIntegral, imgAd,tvVipBtn,ivScrollTop});

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is passed straight to getItem, and each goods item opens
                // through its own ForwardModule web flag and URL.
                UserGoodsLike data = (UserGoodsLike) adapter.getItem(position);
                assert data != null;
                ForwardModule forward = data.getForward();
                SecondForwardHelper.forward(getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
            }
        });
    }

    /**
     * Inflated with no parent and added as the adapter's header, so it scrolls together with the
     * goods; every header view field is bound here and is null before this runs.
     */
    private void addHeaderView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.user_header_layout, null);
        adapter.addHeaderView(headView);
        rlHeader = (RelativeLayout) headView.findViewById(R.id.layout_header);
        ivVip = (ImageView) headView.findViewById(R.id.iv_vip);
        llOrder = (LinearLayout) headView.findViewById(R.id.layout_my_order);
        cvHeaderView = (CircleImageView) headView.findViewById(R.id.cv_header_view);
        tvUserName = (CustomTextView) headView.findViewById(R.id.tv_user_name);
        tvWaitforpay = (TextView) headView.findViewById(R.id.tv_waitforpay);
        tvWaitforpayDot = (TextView) headView.findViewById(R.id.tv_waitforpay_dot);
        tvWaitforship = (TextView) headView.findViewById(R.id.tv_waitforship);
        tvWaitforshipDot = (TextView) headView.findViewById(R.id.tv_waitforship_dot);
        tvShipped = (TextView) headView.findViewById(R.id.tv_shipped);
        tvShippedDot = (TextView) headView.findViewById(R.id.tv_shipped_dot);
        tvRefundSale = (TextView) headView.findViewById(R.id.tv_refund_sale);
        tvRefundSaleDot = (TextView) headView.findViewById(R.id.tv_refund_sale_dot);
        tvBill = (TextView) headView.findViewById(R.id.tv_bill);
        tvBillDot = (TextView) headView.findViewById(R.id.tv_bill_dot);
        bottomRecyclerView = (CustomRecyclerView) headView.findViewById(R.id.recyclerView);
        tvMyIntegral = (TextView) headView.findViewById(R.id.tv_my_integral);
        tvMyIntegral1 = (TextView) headView.findViewById(R.id.tv_my_integral1);
        tvVipRemind = (CustomTextView) headView.findViewById(R.id.tv_vip_remind);
        tvMyCollection = (TextView) headView.findViewById(R.id.tv_my_collection);
        tvMyCollection1 = (TextView) headView.findViewById(R.id.tv_my_collection1);
        tvMyFootmark = (TextView) headView.findViewById(R.id.tv_my_footmark);
        tvMyFootmark1 = (TextView) headView.findViewById(R.id.tv_my_footmark1);
        imgAd = (ImageView) headView.findViewById(R.id.img_ad);
        llAdLine = headView.findViewById(R.id.ll_ad_line);
        tvFootprint = (TextView) headView.findViewById(R.id.tv_footprint2);
        tvFootprint1 = (TextView) headView.findViewById(R.id.tv_footprint1);
        tvVipBtn = (TextView) headView.findViewById(R.id.tv_vip_btn);
        rlNewsNext = (RelativeLayout) headView.findViewById(R.id.rl_news_next);
        ivNewsPic = (ImageView) headView.findViewById(R.id.iv_news_pic);
        tvNewsName = (TextView) headView.findViewById(R.id.tv_news_name);
        tvNewsNum = (TextView) headView.findViewById(R.id.tv_news_num);
        tvYouLike = (TextView) headView.findViewById(R.id.tv_you_like);
    }

    /**
     * Sends three independent MUser requests whose results come back through onSuccess in no set
     * order, each updating its own part of the header.
     */
    private void request() {
        if (user != null) {
            //订单数量
            user.requestOrderCount();
            // 获取广告
            user.requestGetUserAd();
            user.requestUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running request() on every resume makes badges, counters and login state refresh after
        // the user returns from order, cart or login screens.
        request();
    }

    /**
     * Posts pageNo and pageSize 10 for the "you may like" goods. Example: refresh=true sends
     * pageNo "1", and on success page becomes 2, so the next load-more sends "2".
     */
    private void requestBottomGoodsList(final boolean refresh) {
        if (refresh) page = 1;
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + page);
        param.put("pageSize", "10");
        HttpUtil.postObj(IDs.M_USER_INFO_LIKE, param, new BaseResponse<List<UserGoodsLike>>() {
            @Override
            public void success(List<UserGoodsLike> response) {
                // The load-more indicator is closed before the branches so it stops whether the
                // page is empty or not.
                refreshView.finishLoadMore();
                // Incremented even when the page came back empty.
                page++;
                // A refresh replaces the list and hides the "you may like" title when nothing came
                // back. A load-more appends and always shows the title; an empty page ends it.
                if (refresh) {
                    if (response != null && response.size() > 0) {
                        tvYouLike.setVisibility(View.VISIBLE);
                        adapter.setNewData(response);
                    } else {
                        tvYouLike.setVisibility(View.GONE);
                        adapter.setNewData(null);
                    }
                } else {
                    tvYouLike.setVisibility(View.VISIBLE);
                    adapter.addData(response);
                    if (response.isEmpty()) refreshView.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failure(int status, String msg, Throwable throwable) {
                // page is not advanced here, so the next load-more repeats the failed page number.
                super.failure(status, msg, throwable);
                refreshView.finishLoadMore();
                // When the failed response carries no data, load-more is closed as having no more
                // data.
                if (getData() == null) {
                    refreshView.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onSuccess(MUser.UserJsonDataType type, Object o) {
        // destroyed is checked first so a late MUser callback does not update views after the
        // fragment is gone.
        if (destroyed) return;
        // Each case casts o to the type its updater expects; types not listed here are ignored.
        switch (type) {
            case UserCenterInfo:
                updateUserInfo((UserCenterInfo) o);
                break;
            case UserOrder:
                setBadgeText((UserOrder) o);
                break;
            case AddPop:
                updateAdInfo((AdPopEntity) o);
                break;
            case BottomGridItemList:
                addGridItemView(o);
                break;
        }
    }

    @Override
    public void onFailed(MUser.UserJsonDataType type, String errorMsg) {
        // Errors show a toast only in debug builds with a non-empty message; otherwise the views
        // keep what they last showed.
        if (!Utils.isNull(errorMsg) && AppGlobal.getInstance().isDebug())
            CustomToast.toastShort(errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003 reloads the goods list from page 1; other results are ignored.
        if (10003 == requestCode) {
            requestBottomGoodsList(true);
        }
    }

    /**
     * 适配 grid item 图标
     */
    private void addGridItemView(Object o) {
        bottomRecyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 4));
        List<UserBottomGridEntity> items = (List<UserBottomGridEntity>) o;
        if (items == null || items.size() == 0) return;
        UserBottomAdapter gridAdapter = new UserBottomAdapter();
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBottomGridEntity item = (UserBottomGridEntity) adapter.getItem(position);
                assert item != null;
                // Item type is a string code from "1" to "7"; any other value does nothing on tap.
                switch (item.getType()) {
                    case "1": // webView
                        ActManager.instance().forwardRedWebActivity(getActivity(), item.getUrl(), item.getTitle(), null);
                        break;
                    case "2": // 代购账单
                        // The bill list opens through LoginUtils with a prepared intent carrying
                        // the AllBill order type.
                        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                        intent.putExtra("type", MOrders.OrderType.AllBill);
                        LoginUtils.getInstance().login(getActivity(), intent);
                        break;
                    case "3": // 地址管理
                        LoginUtils.getInstance().login(getActivity(), AddressManagerActivity.class);
                        break;
                    case "4": // 客服
                        // Page parameters are set on the customer-service util before start so the
                        // session is opened with "个人中心" as its page title.
                        CSUtilFactory.getUtil().setPageParams(null, "个人中心", null);
                        CSUtilFactory.getUtil().start(getActivity());
                        break;
                    case "5": // 设置
                        ActManager.instance().forwardActivity(getActivity(), SettingActivity.class);
                        break;
                    case "6": // 分享
                        // The share content is fixed in code and does not come from the grid item.
                        ShareModel model = new ShareModel();
                        model.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seldafen.haitao");
                        model.setTitle("海淘1号:一站式官网海淘代购服务平台");
                        model.setSubtitle("发现全球好物");
                        ThirdShareHelper.share(getActivity(), model);
                        break;
                    case "7": //意见反馈
                        LoginUtils.getInstance().login(getActivity(), SuggestionActivity.class);
                        break;
                }
            }
        });
        bottomRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setNewData(items);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(UserCenterInfo info) {
        // A null info returns early and keeps the previous userCenterInfo and views unchanged.
        if (info == null) return;
        userCenterInfo = info;
        // The VIP image view is shown only when popAd exists and has a non-empty image; its tap
        // target is read later from the stored userCenterInfo.
        if (info.getPopAd() != null) {
            if (!Utils.isNull(info.getPopAd().getImage())) {
                ivVip.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(info.getPopAd().getImage()).into(ivVip);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        } else {
            ivVip.setVisibility(View.GONE);
        }
        // Logged-in users get real name, avatar, VIP tag and counters; otherwise the else branch
        // puts back the logged-out placeholders.
        if (AppGlobal.getInstance().isLogin()) {
            tvUserName.setCustomText(Utils.getString(info.getTitle()));
            if (!Utils.isNull(info.getImage())) {
                String url = "";
                if (!info.getImage().startsWith("http:") && !info.getImage().startsWith("https:")) {
                    url = "https:" + info.getImage();
                } else {
                    url = info.getImage();
                }
                // Loaded with the application context into a SimpleTarget; a failed load leaves
                // the current avatar, and the ready callback checks cvHeaderView before setting
                // the drawable.
                Glide.with(AppGlobal.getInstance()).load(url).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (cvHeaderView != null) {
                            cvHeaderView.setImageDrawable(resource.getCurrent());
                        }
                    }
                });
            } else {
                cvHeaderView.setImageResource(R.mipmap.icon_me_cattle_cow);
            }
            tvVipRemind.setVisibility(View.VISIBLE);
            // isVip is turned into a string and compared with "1"; for example isVip 1 gives "1"
            // and the VIP style, any other value gives the non-VIP style.
            if (Utils.getString(info.getIsVip() + "").equals("1")) {
                tvVipRemind.setTextColor(Color.parseColor("#b58a4b"));
                tvVipRemind.setText("VIP");
                tvVipRemind.setBackgroundResource(R.drawable.shape_rect_yellow);
            } else {
                tvVipRemind.setTextColor(Color.parseColor("#777777"));
                tvVipRemind.setText("非VIP");
                tvVipRemind.setBackgroundResource(R.drawable.shape_rect_666);
            }

            tvMyCollection.setText(Utils.getString(info.getCollectCount() + ""));
            // Footprint and point counts above 9999 show as "9999+", for example 12000 shows
            // "9999+" and 9999 shows "9999"; collection and cart counts are shown uncapped.
            if (info.getTraceCount() > 9999) {
                tvFootprint.setText("9999+");
            } else {
                tvFootprint.setText(Utils.getString(info.getTraceCount() + ""));
            }
            if (info.getPoint() > 9999) {
                tvMyIntegral.setText("9999+");
            } else {
                tvMyIntegral.setText(Utils.getString(info.getPoint() + ""));
            }

            tvMyFootmark.setText(Utils.getString(info.getCartCount() + ""));
        } else {
            // Logged-out state: counters show "--", the VIP tag and order badges are hidden and
            // the name reads as the login prompt.
            clearNum();
            tvVipRemind.setVisibility(View.GONE);
            tvUserName.setCustomText("登录/注册");
            cvHeaderView.setImageResource(R.mipmap.icon_me_cattle_cow);
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            hideAllBadgeView();
        }
    }

    /**
     * 更新广告信息
     */
    private void updateAdInfo(AdPopEntity entity) {
        // Only the getFour slot of the ad entity is used; a missing entity slot or empty image
        // hides both the banner and its divider line.
        MPopEntity bean = entity.getFour();
        if (bean == null || TextUtils.isEmpty(bean.getImage())) {
            imgAd.setVisibility(View.GONE);
            llAdLine.setVisibility(View.GONE);
            return;
        }
        llAdLine.setVisibility(View.VISIBLE);
        imgAd.setVisibility(View.VISIBLE);
        // The bean is stored as the view tag so the img_ad case in onClick can read its forward
        // target.
        imgAd.setTag(bean);
        Glide.with(imgAd.getContext())
                .load(bean.getImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ViewGroup.LayoutParams params = imgAd.getLayoutParams();
                        // Height keeps the bitmap's aspect ratio at the AppConfig width. Example:
                        // a 750x300 bitmap with width 1080 gives 300 / 750 = 0.4, times 1080 = 432
                        // pixels.
                        params.height = (int) ((resource.getHeight() * 1.0 / resource.getWidth()) * (AppConfig.getWidth()));
                        imgAd.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 设置数字
     */
    private void setBadgeText(UserOrder order) {
        // A null order returns early and leaves badges and the message entry as they were.
        if (order == null) return;
        // Each count is made into a string and handed to showOrHide, which hides or caps its
        // badge.
        showOrHide(tvWaitforpayDot, "" + order.getWaitPayCount());
        showOrHide(tvWaitforshipDot, "" + order.getWaitShippingCount());
        showOrHide(tvShippedDot, "" + order.getShippingCount());
        showOrHide(tvRefundSaleDot, "" + order.getAfterSaleCount());
        showOrHide(tvBillDot, "" + order.getGroupBuyCount());

        // The message entry's icon, title and mark come from the order response's news module.
        HttpUtil.getImage(order.getNewsModule().getIcon(), ivNewsPic, 0);
        tvNewsName.setText(Utils.getString(order.getNewsModule().getTitle()));
        tvNewsNum.setText(Utils.getString(order.getNewsModule().getMark()));
    }

    /**
     * Empty text or a count of zero or less hides the badge; counts above 99 show "99+". Examples:
     * "0" hides it, "7" shows "7", "150" shows "99+".
     */
    private void showOrHide(TextView tv, String num) {
        if (TextUtils.isEmpty(num)) {
            tv.setVisibility(View.GONE);
            return;
        }
        int number = Integer.parseInt(num);
        if (number <= 0) {
            tv.setVisibility(View.GONE);
            return;
        } else {
            tv.setVisibility(View.VISIBLE);
            if (number > 99) {
                num = "99+";
            }
            tv.setText(num + "");
        }
    }

    /**
     * Opens Second99959Activity with the order type in the "type" extra; used by the four status
     * shortcuts, while forwardMyOrder serves all orders and the bill list.
     */
    private void forwardOrder(MOrders.OrderType type) {
        Intent intent = new Intent(getActivity(), Second99959Activity.class);
        intent.putExtra("type", type);
        ActManager.instance().forwardActivity(getActivity(), intent);
    }

    /**
     * Opens MyOrderListActivity with the given order type in the "type" extra.
     */
    private void forwardMyOrder(MOrders.OrderType type) {
        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
        intent.putExtra("type", type);
        ActManager.instance().forwardActivity(getActivity(), intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in iniEvent so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Placeholder "--" for the four counters shown when logged out.
     */
    private void clearNum() {
        tvFootprint.setText("--");
        tvMyCollection.setText("--");
        tvMyIntegral.setText("--");
        tvMyFootmark.setText("--");
    }

    /**
     * Hides all five order badges; used on logout, since setBadgeText only runs when an order
     * result arrives.
     */
    private void hideAllBadgeView() {
        tvWaitforpayDot.setVisibility(View.GONE);
        tvWaitforshipDot.setVisibility(View.GONE);
        tvShippedDot.setVisibility(View.GONE);
        tvRefundSaleDot.setVisibility(View.GONE);
        tvBillDot.setVisibility(View.GONE);
    }


    @Subscribe
    public void onEventMainThread(String event) {
        if (TextUtils.equals("login_status", event)) {
            requestBottomGoodsList(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored when the fragment has no activity, since every branch needs one to
        // start a screen.
        if (getActivity() == null) return;
        switch (v.getId()) {
            case R.id.layout_header: //header
                // Logged-in users go on to profile editing through LoginUtils; logged-out users
                // get only the login flow.
                if (AppGlobal.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(getActivity(), UserEditActivity.class);
                } else {
                    LoginUtils.getInstance().login(getActivity());
                }
                break;
            case R.id.layout_my_order: // 全部订单
                // Order shortcuts open their list from onLoginSuccess, so the order screen is
                // started only from that callback.
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardMyOrder(MOrders.OrderType.All);
                    }
                });
                break;
            case R.id.tv_waitforpay: //待付款

                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.WaitPay);
                    }
                });
                break;
            case R.id.tv_waitforship://待发货
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.WaitShip);
                    }
                });
                break;
            case R.id.tv_shipped: //已发货
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.AlreadyShip);
                    }
                });
                break;
            case R.id.tv_refund_sale: //退款/售后
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.RefundSale);
                    }
                });
                break;
            case R.id.tv_bill: //代购账单
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardMyOrder(MOrders.OrderType.AllBill);
                    }
                });
                break;
            case R.id.img_ad:
                // The tag is set in updateAdInfo; before an ad has loaded it is null and the tap
                // does nothing.
                MPopEntity adEntity = (MPopEntity) v.getTag();
                if (adEntity != null) {
                    SecondForwardHelper.forward(getActivity(), adEntity.getForwardWeb(), adEntity.getForwardUrl(), null);
                }
                break;
            case R.id.tv_my_footmark1:
            case R.id.tv_my_footmark: //我的会员购物车
                LoginUtils.getInstance().login(getActivity(), ShopCartActivity.class);
                break;
            case R.id.tv_my_collection:
            case R.id.tv_my_collection1: //我的收藏
                LoginUtils.getInstance().login(getActivity(), CollectionActivity.class);
                break;
            case R.id.iv_vip: //点亮vip
                // Uses the popAd stored by updateUserInfo and returns without calling super when
                // it is missing.
                if (userCenterInfo == null) return;
                UserCenterInfo.PopAdBean adBean = userCenterInfo.getPopAd();
                if (adBean == null) return;
                SecondForwardHelper.forward(getActivity(), adBean.getForwardWeb(), adBean.getForwardUrl(), null);
                break;
            case R.id.tv_footprint2:
            case R.id.tv_footprint1:// 我的足迹
                LoginUtils.getInstance().login(getActivity(), FootprintActivity.class);
                break;
            case R.id.rl_news_next:
                LoginUtils.getInstance().login(getActivity(), MyChatActivity.class);
                break;
            case R.id.iv_scroll_top:
                // Scrolls the goods list back to position 0, the header.
                goodsRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_my_integral:
            case R.id.tv_my_integral1:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        // The points page is a web page opened at IDs.M_INTEGRAL_CENTER after
                        // login succeeds.
                        ActManager.instance().forwardRedWebActivity(getActivity(), IDs.M_INTEGRAL_CENTER, null, null);
                    }
                });
                break;
            case R.id.tv_vip_btn:
                // The VIP button target comes from the stored userCenterInfo's forward module; a
                // missing info or module does nothing.
                if (userCenterInfo == null) return;
                ForwardModule module = userCenterInfo.getForward();
                if (module == null) return;
                SecondForwardHelper.forward(getActivity(), module.getForwardWeb(), module.getForwardUrl(), null);
                break;
            default:
                // Ids not handled above are passed to the base class handler.
                super.onClick(v);
        }
    }


}
