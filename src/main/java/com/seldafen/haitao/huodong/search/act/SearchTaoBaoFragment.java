/*
 * Shows search results for a keyword in a two-column staggered grid, with sort tabs, a coupon
 * filter, an optional ad image and a scroll-to-top button. Each tab click, each keyword change
 * through requestWithReset and each hot-search pick ends in request. request builds its query from
 * the shared fields keyWord, mapKey/mapValue, couponKey/couponValue, isCoupon and page. A refresh
 * resets page to 1 and bumps refreshNo. Its reply either fills the grid or, when the list is
 * empty, swaps in an empty view with hot searches, while load-more replies append. initView must
 * run before any reply lands, because the reply handlers use the adapter and views it sets up.
 */
package com.seldafen.haitao.huodong.search.act;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.NewLazyFragment;
import com.seldafen.haitao.customview.CoordinatorLayoutFix;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.huodong.search.HotSearchAdapter;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.huodong.search.model.HotSearchData;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.EventBusEvents;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchTaoBaoFragment extends NewLazyFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private TaoBaoListAdapter adapter;
    private CoordinatorLayoutFix coordinatorLayoutFix;
    // 页数
    private int page = 1;
    // Counts the refreshes; a reply to a request made before the latest refresh is dropped.
    private int refreshNo;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    // 综合
    private TextView tv_multiple;

    //价格
    private TextView tv_price;
    /**
     * Direction to send on the next price-tab click. It flips after each click, so repeated taps
     * alternate ascending and descending, starting with ascending, and again with ascending once
     * another sort tab or a new keyword has reset the price icon.
     */
    private boolean isPriceUp = true;

    // 销量
    private TextView tv_sell;

    // 优惠券
    private TextView tv_coupon;
    /**
     * True means the coupon filter is off and no coupon parameter is sent; each tap on tv_coupon
     * flips it, and requestWithReset sets it back to true.
     */
    private boolean isCoupon = true;

    /**
     * Sort tabs in the order changeTabState indexes them: 0 is multiple, 1 is price, 2 is sales;
     * tv_coupon is not in this list, so its colour is set separately.
     */
    private List<TextView> textViewList;

    //置顶
    private ImageView ivScrollTop;

    // 广告
    private ImageView ivAds;
    /**
     * Ad from the latest accepted reply; both ad images forward to it on click, and those clicks
     * do nothing while it is null.
     */
    private AdsEntity adsEntity;

    private String keyWord;
    /**
     * Endpoint used by every request; it is protected and not final, so it can be replaced before
     * requests run.
     */
    protected String url = IDs.M_TAO_BAO_SEARCH;
    /**
     * Search box handed in through setEditText; until then it is null and clicks keep the stored
     * keyword instead of reading one.
     */
    private EditText editText;

    // 热搜列表
    private RecyclerView hotRecyclerView;
    private HotSearchAdapter hotSearchAdapter;

    private ImageView ivEmptyAds;
    private LinearLayout emptyView;

    // 排序及优惠券筛选参数
    private String mapKey = "";
    private String mapValue = "";
    /**
     * Only sent while isCoupon is false, which happens only after a coupon-tab tap has set these
     * to coupon and true.
     */
    private String couponKey = "";
    private String couponValue = "";

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler);
        hotRecyclerView = findViewById(com.seldafen.haitao.R.id.hot_recycler);
        tv_multiple = findViewById(com.seldafen.haitao.R.id.tv_multiple);
        ivAds = findViewById(com.seldafen.haitao.R.id.iv_ad);
        tv_price = findViewById(com.seldafen.haitao.R.id.tv_price);
        tv_sell = findViewById(com.seldafen.haitao.R.id.tv_sell);
        tv_coupon = findViewById(com.seldafen.haitao.R.id.tv_coupon);
        ivScrollTop = findViewById(com.seldafen.haitao.R.id.iv_scroll_top);
        emptyView = findViewById(com.seldafen.haitao.R.id.empty_view);

        ivEmptyAds = findViewById(com.seldafen.haitao.R.id.iv_empty_ad);
        coordinatorLayoutFix = findViewById(com.seldafen.haitao.R.id.coordinator);
        textViewList = new ArrayList<>();
        textViewList.add(tv_multiple);
        textViewList.add(tv_price);
        textViewList.add(tv_sell);
        // The price tab starts with the neutral arrow icon and the multiple tab highlighted.
        setSpanDefault(tv_price, com.seldafen.haitao.R.mipmap.icon_normal_price_agb);
        changeTabState(0);

        recyclerView.setBackgroundColor(getResources().getColor(com.seldafen.haitao.R.color.picker_common_primary));
        recyclerView.setPadding(AppConfig.dp2px(5), 0, AppConfig.dp2px(5), 0);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new TaoBaoListAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity model = (MHomeItemEntity) adapter.getItem(position);
                assert model != null;
                ForwardModule forward = model.getForward();
                // Only items with a forward target log the click event and open that target; the
                // rest ignore the tap.
                if (forward != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_09);
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        initListener();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first lazy load is a refresh, so paging starts at 1 and refreshNo advances.
        request(true);
    }

    @Override
    protected void initListener() {
        ivScrollTop.setOnClickListener(this);
        ivAds.setOnClickListener(this);
        ivEmptyAds.setOnClickListener(this);
        tv_multiple.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_sell.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        adapter.setOnLoadMoreListener(SearchTaoBaoFragment.this, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取第一个完全显示的itemposition
                int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                firstVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                if (firstVisibleItemPositions[0] > 1) {
                    ivScrollTop.setVisibility(View.VISIBLE);
                } else {
                    ivScrollTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current page, which the last accepted reply has already advanced.
        request(false);
    }

    @Override
    public void onClick(View v) {
        // Runs for every clicked view, so even the ad or scroll-top button picks up whatever is
        // typed in the box, and the next request sends it.
        if (editText != null) {
            keyWord = editText.getText().toString();
            KeyBoardUtils.closeKeyboard(editText);
        }
        switch (v.getId()) {
            case com.seldafen.haitao.R.id.iv_ad:
            case com.seldafen.haitao.R.id.iv_empty_ad:
                if (adsEntity != null) {
                    SecondForwardHelper.forward(getActivity(), adsEntity.getForwardWeb(), adsEntity.getForwardUrl(), null);
                }
                break;
            case com.seldafen.haitao.R.id.iv_scroll_top:
                recyclerView.scrollToPosition(0);
                break;
            case com.seldafen.haitao.R.id.tv_coupon:
                recyclerView.scrollToPosition(0);
                // The key and value are set on each tap but only sent while isCoupon is false: the
                // first tap turns the tab blue and flips isCoupon to false so coupon=true is sent,
                // the second turns it grey and flips it back so the filter is dropped.
                couponKey = "coupon";
                couponValue = "true";
                if (isCoupon) {
                    tv_coupon.setTextColor(getResources().getColor(com.seldafen.haitao.R.color.light_blue));
                } else {
                    tv_coupon.setTextColor(getResources().getColor(com.seldafen.haitao.R.color._444444));
                }
                isCoupon = !isCoupon;
                request(true);
                break;
            case com.seldafen.haitao.R.id.tv_multiple:
                recyclerView.scrollToPosition(0);
                // The empty sort value is still sent as sort= because request only checks mapKey.
                // Both icons return to neutral, and the next price tap starts ascending.
                mapKey = "sort";
                mapValue = "";
                changeTabState(0);
                setSpanDefault(tv_price, com.seldafen.haitao.R.mipmap.icon_normal_price_agb);
                setSpanDefault(tv_sell, com.seldafen.haitao.R.mipmap.icon_normal_price_agb);
                isPriceUp = true;
                request(true);
                break;
            case com.seldafen.haitao.R.id.tv_price:
                recyclerView.scrollToPosition(0);
                mapKey = "sort";
                // The icon shows the direction just sent, then isPriceUp flips: first tap sends
                // price_asc with the up icon, second sends price_des with the down icon, third is
                // ascending again.
                mapValue = isPriceUp ? "price_asc" : "price_des";
                setSpanDefault(tv_price, isPriceUp ? com.seldafen.haitao.R.mipmap.icon_up_price_agb : com.seldafen.haitao.R.mipmap.icon_down_price_agb);
                isPriceUp = !isPriceUp;
                changeTabState(1);
                request(true);
                break;
            case com.seldafen.haitao.R.id.tv_sell:
                recyclerView.scrollToPosition(0);
                mapKey = "sort";
                // Selecting sales resets the price icon and direction but leaves the coupon filter
                // as it is.
                mapValue = "total_sales_des";
                setSpanDefault(tv_price, com.seldafen.haitao.R.mipmap.icon_normal_price_agb);
                isPriceUp = true;
                changeTabState(2);
                request(true);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索词变化重新拉取并重置筛选器
     */
    public void requestWithReset(String keyWord) {
        // Unlike the tab clicks, this also clears the coupon filter, so a new keyword starts from
        // the default sort with no coupon parameter.
        mapKey = "sort";
        mapValue = "";
        couponKey = "";
        couponValue = "";
        isCoupon = true;
        isPriceUp = true;
        setSpanDefault(tv_price, com.seldafen.haitao.R.mipmap.icon_normal_price_agb);
        changeTabState(0);
        // Null-checked because tv_coupon is only found in initView; changeTabState likewise skips
        // a null tab list.
        if (tv_coupon != null) {
            tv_coupon.setTextColor(Color.parseColor("#444444"));
        }
        this.keyWord = keyWord;
        request(true);
    }


    public void request(boolean refresh) {
        // A refresh restarts paging and bumps refreshNo so replies to any earlier request, refresh
        // or load-more, are ignored; it also reports the keyword through UserBehaviorRequest.
        if (refresh) {
            page = 1;
            refreshNo++;
            UserBehaviorRequest.postSearch("gn-goods", keyWord);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", 10);
        // Keyword and sort are added only when Utils.isNull does not report them empty; pageSize
        // is fixed at 10 on every call.
        if (!Utils.isNull(keyWord)) {
            map.put("keyword", keyWord);
        }
        if (!Utils.isNull(mapKey)) {
            map.put(mapKey, mapValue);
        }
        if (!isCoupon) {
            map.put(couponKey, couponValue);
        }

        // Captured per call: if the user taps price (refreshNo 4) and then sales (5) before the
        // first reply arrives, that reply carries 4 and is dropped, so it cannot overwrite the
        // sales results or advance page.
        final int no = refreshNo;
        HttpUtil.get(url, map, new BaseResponse<TaoBaoSearchEntity>() {
            @Override
            public void success(TaoBaoSearchEntity response) {
                if (no != refreshNo) {
                    return;
                }
                if(!Utils.isNull(keyWord)){
                    // The keyword reaches history only on an accepted reply, and the record list
                    // is told to refresh only when saveKeyword returns true.
                    if(Utils.saveKeyword(keyWord)){
                        EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD);
                    }
                }
                // Advanced on every accepted reply, even an empty one, so after a refresh page is
                // 2 and the next load-more asks for page 2.
                page++;
                adsEntity = response.getPopAd();
                List<MHomeItemEntity> list = response.getData();
                if (refresh) {
                    // An empty first page swaps the grid for the empty view; the hot-search list
                    // gets a new layout manager and adapter each time this happens.
                    if (Utils.isNull(list)) {
                        coordinatorLayoutFix.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        if (adsEntity != null) {
                            Glide.with(AppGlobal.getAppContext()).load(Utils.getString(adsEntity.getImage())).into(ivEmptyAds);
                        }
                        hotRecyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 2));
                        hotSearchAdapter = new HotSearchAdapter(getContext());
                        hotRecyclerView.setAdapter(hotSearchAdapter);
                        List<HotSearchData> hotSearchList = response.getPopularVos();
                        hotSearchAdapter.setNewData(hotSearchList);
                        hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                HotSearchData hotSearchData = (HotSearchData) adapter.getItem(position);
                                assert hotSearchData != null;
                                if (!TextUtils.isEmpty(hotSearchData.getName())) {
                                    keyWord = hotSearchData.getName();
                                    if(editText!=null){
                                        editText.setText(keyWord);
                                    }
                                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_10);
                                    request(true);
                                }
                            }
                        });
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_08);
                        coordinatorLayoutFix.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // The ad gets 8dp margins on every side only when an ad came back; without
                        // one the margins drop to zero.
                        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        if (adsEntity != null) {
                            params.setMargins(AppConfig.dp2px(8), AppConfig.dp2px(8), AppConfig.dp2px(8), AppConfig.dp2px(8));
                            Glide.with(AppGlobal.getAppContext()).load(Utils.getString(adsEntity.getImage())).into(ivAds);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                        }
                        ivAds.setLayoutParams(params);
                        // A refresh replaces the whole list rather than appending.
                        adapter.setNewData(list);
                    }
                } else {
                    // A non-empty page is appended and load-more stays open; an empty or null page
                    // ends load-more.
                    if (list != null && !list.isEmpty()) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                // Only a failed load-more of the current refresh ends load-more; failed refreshes
                // and stale replies just show the toast.
                if (!refresh && no == refreshNo) {
                    adapter.loadMoreEnd();
                }
                CustomToast.toastShort(msg);
            }
        });
        map.clear();
    }

    /**
     * 改变筛选器tab状态
     */
    public void changeTabState(int index) {
        // All three tabs turn grey, then the one at index turns blue; index must be 0 to 2 or get
        // throws.
        if (textViewList != null && !textViewList.isEmpty()) {
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setTextColor(getResources().getColor(com.seldafen.haitao.R.color._444444));
            }
            textViewList.get(index).setTextColor(getResources().getColor(com.seldafen.haitao.R.color.light_blue));
        }
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.fragment_taobao;
    }

    /**
     * Rebuilds the label as its trimmed text plus three spaces and draws the icon over the last
     * space; trimming first removes the spaces added by an earlier call, so repeated calls swap
     * the icon without the text growing. Any exception is only printed.
     */
    private void setSpanDefault(TextView textView, int drawableId) {
        try {
            Drawable drawable = getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            String leftString = textView.getText().toString().trim() + "   ";
            SpannableString sp = new SpannableString(leftString);
            //用ImageSpan对象替换最后一个字符
            sp.setSpan(imageSpan, sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //显示出来
            textView.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the box and keyword; nothing is fetched until the next request.
     */
    public void setEditText(EditText editText, String keyWord) {
        this.editText = editText;
        this.keyWord = keyWord;
    }
}
