/*
 * Lists the cart lines and lets the user toggle check marks, change counts, delete and check out,
 * with a footer holding the select-all mark, the total and the checkout count. Each change posts
 * to an endpoint whose answer is the whole cart, which CartResponse feeds into show, so lines are
 * never edited locally. request reloads the cart on pull-to-refresh, tab selection and two
 * EventBus strings; when logged out it shows an empty cart with a login prompt instead. initView
 * must run before any request, since show touches the adapter and footer views it creates.
 */
package com.seldafen.haitao.tab.shopcart;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车: the cart lines with their counts and check marks, the total of the checked lines, and
 * checkout. Every change goes to the server, which answers with the whole cart again.
 */
public class ShopCartFragment extends BaseFragment<EmptyPresenter> {

    /**
     * Must be set before the view is built, because initView reads it once to show or hide the
     * back button.
     */
    private boolean hasTitle;
    private BaseQuickAdapter<ShopCartEntity.CartProduct, BaseViewHolder> adapter;
    /**
     * Last cart shown, null when logged out; the select-all button reads this rather than the
     * adapter data.
     */
    private ShopCartEntity cart;
    private TextView tvCheckAll;
    private TextView tvTotal;
    private TextView tvSubmit;

    /**
     * With a title the page has a back button (ShopCartActivity); the cart tab has none.
     */
    public ShopCartFragment setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        tvCheckAll = findViewById(R.id.tv_check_all);
        tvTotal = findViewById(R.id.tv_total);
        tvSubmit = findViewById(R.id.tv_submit);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new RecyclerLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<ShopCartEntity.CartProduct, BaseViewHolder>(R.layout.item_shop_cart) {
            @Override
            protected void convert(BaseViewHolder helper, ShopCartEntity.CartProduct item) {
                // Clicks on the check mark and the two count buttons go to the item-child
                // listener; taps elsewhere on the row go to the item listener.
                helper.setImageResource(R.id.iv_check, item.isSelected() ? R.drawable.ic_check2 : R.drawable.ic_check5)
                        .setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()))
                        .setText(R.id.tv_sku, Utils.getString(item.getSkuText()))
                        .setText(R.id.tv_price, getString(R.string.price_sign) + Utils.getString(item.getPrice()))
                        .setText(R.id.tv_count, String.valueOf(item.getCount()))
                        .addOnClickListener(R.id.iv_check, R.id.tv_minus, R.id.tv_plus);
                HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_product_image), R.mipmap.ic_default);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                ForwardModule forward = adapter.getItem(position).getForward();
                if (forward != null)
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                ShopCartEntity.CartProduct item = adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.iv_check) {
                    // Sends this one line's id in the ids field with the opposite of its current
                    // mark.
                    select(item.getId(), !item.isSelected());
                } else if (id == R.id.tv_minus) {
                    // A count of 1 cannot go lower here; such a line can only leave through the
                    // delete button.
                    if (item.getCount() > 1) changeCount(item, item.getCount() - 1);
                } else if (id == R.id.tv_plus) {
                    // No upper bound is checked on the client; a refusal comes back through
                    // CartResponse.failure.
                    changeCount(item, item.getCount() + 1);
                }
            }
        });
        recycler.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The cart is a single page, so only pull-down refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                request();
            }
        });
        setClickViews(new int[]{R.id.title_left, R.id.tv_check_all, R.id.tv_delete, R.id.tv_submit});
        // EventBus throws when the same subscriber registers twice, so this guards repeat initView
        // calls; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        request();
    }

    /**
     * The tab was chosen: the cart may have changed elsewhere.
     */
    @Override
    public void updateFromActivity(boolean doubleClick) {
        // adapter is null until initView has run, so a tab switch before the view exists issues no
        // request.
        if (adapter != null) request();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (TextUtils.equals("refresh_shopping_cart", event) || TextUtils.equals("login_status", event)) {
            request();
        }
    }

    private void request() {
        // Logged out, the spinner is stopped and show(null) empties the list, zeroes the footer
        // and sets the login empty view.
        if (!AppGlobal.getInstance().isLogin()) {
            refreshLayout.finishRefresh();
            show(null);
            return;
        }
        // false turns off the loading dialog for plain reloads, while user actions pass true.
        HttpUtil.get(IDs.M_SHOPPING_CART, new CartResponse(false) {
            @Override
            public void finish(boolean success) {
                super.finish(success);
                // finishRefresh gets the outcome so the header can end as success or failure, and
                // only while the view still exists.
                if (!destroyed) refreshLayout.finishRefresh(success);
            }
        });
    }

    /**
     * ids may be one id or a comma-separated list, so the same endpoint serves a single check mark
     * and select-all.
     */
    private void select(String ids, boolean selected) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("ids", ids);
        map.put("selected", selected);
        HttpUtil.postJson(IDs.M_UPDATE_ALL_PRODUCT_STATUS, map, new CartResponse(true));
    }

    /**
     * Sends the new absolute count, not a delta: tapping plus on a line of 3 sends count 4.
     */
    private void changeCount(ShopCartEntity.CartProduct item, int count) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", item.getId());
        map.put("count", count);
        HttpUtil.postJson(IDs.M_UPDATE_PRODUCT_COUNT, map, new CartResponse(true));
    }

    /**
     * Ids of the checked lines, comma-separated ("" when none).
     */
    private String selectedIds() {
        // Reads adapter data, which show keeps equal to the last cart's lines; checked lines with
        // ids a and c give "a,c".
        List<String> ids = new ArrayList<>();
        for (ShopCartEntity.CartProduct product : adapter.getData()) {
            if (product.isSelected()) ids.add(product.getId());
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Replaces all cart-dependent UI in one place; with entity null the list is emptied, the mark
     * cleared, the total shown as 0.00 and the count as 0.
     */
    private void show(ShopCartEntity entity) {
        cart = entity;
        List<ShopCartEntity.CartProduct> products = entity == null ? null : entity.getProducts();
        // The empty view is rebuilt only when there are no lines, so its text follows the login
        // state at that moment.
        if (Utils.isNull(products)) adapter.setEmptyView(getEmptyView());
        // The adapter always gets a list, never null; a logged-out call passes a new empty
        // ArrayList.
        adapter.setNewData(products == null ? new ArrayList<ShopCartEntity.CartProduct>() : products);
        boolean all = entity != null && entity.isAllSelected();
        tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(all ? R.drawable.ic_check2 : R.drawable.ic_check5, 0, 0, 0);
        tvTotal.setText("合计：" + getString(R.string.price_sign) + (entity == null ? "0.00" : Utils.getString(entity.getTotalPrice())));
        tvSubmit.setText("结算(" + (entity == null ? 0 : entity.getTotalCount()) + ")");
    }

    @Override
    public View getEmptyView() {
        // Inflated fresh on each call; the text and the click outcome of tv_go both depend on the
        // login state.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        TextView title = view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        TextView go = view.findViewById(R.id.tv_go);
        go.setBackgroundColor(0xFFE5322D);
        boolean login = AppGlobal.getInstance().isLogin();
        title.setText(login ? "购物车还是空的，去逛逛吧" : "登录后查看购物车");
        go.setText(login ? "去逛逛" : "登录");
        setClickListeners(go);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            ActManager.instance().popActivity();
        } else if (id == R.id.tv_go) {
            // Login state is read again at click time, since it may have changed after the empty
            // view was built.
            if (AppGlobal.getInstance().isLogin()) {
                ActManager.instance().goHome();
            } else {
                LoginUtils.getInstance().login(getActivity());
            }
        } else if (id == R.id.tv_check_all) {
            if (cart == null || Utils.isNull(cart.getProducts())) return;
            List<String> ids = new ArrayList<>();
            for (ShopCartEntity.CartProduct product : cart.getProducts()) ids.add(product.getId());
            // Sends every line's id, checked or not, with the opposite of the server's allSelected
            // flag: lines a and b with allSelected false send "a,b" and true.
            select(TextUtils.join(",", ids), !cart.isAllSelected());
        } else if (id == R.id.tv_delete) {
            // Final so the dialog listener sends the ids captured when the dialog opened.
            final String ids = selectedIds();
            if (ids.isEmpty()) {
                CustomToast.toastShort("请选择要删除的商品");
                return;
            }
            DialogTools.getDialogForTwoButtons(getContext(), null, "确定删除选中的商品吗？", null, null, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("ids", ids);
                    HttpUtil.postJson(IDs.M_DEL_PRODUCT, map, new CartResponse(true));
                }
            }).show();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    /**
     * Checks out the checked lines: the answer is handed to OrderConfirmActivity as a sticky
     * event, as the product page's buy-now does.
     */
    private void submit() {
        String ids = selectedIds();
        if (ids.isEmpty()) {
            CustomToast.toastShort("请选择要结算的商品");
            return;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("ids", ids);
        HttpUtil.postJson(IDs.M_SHOP_CART_SUBMIT, map, new BaseResponse<ConfirmOrderEntity>(this, true, true) {
            @Override
            public void success(ConfirmOrderEntity data) {
                // The fragment may be gone by the time the answer comes back, and then nothing is
                // started.
                if (destroyed) return;
                Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                intent.putExtra("isGroupBuyOrder", false);
                ActManager.instance().forwardActivity(getContext(), intent);
                // Posted sticky after starting the activity, so OrderConfirmActivity can still
                // receive it once it registers.
                EventBus.getDefault().postSticky(data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                super.failure(status, msg, e);
                // Adds a short toast with the server message on top of the base handling, skipped
                // when the message is empty.
                if (!TextUtils.isEmpty(msg)) CustomToast.toastShort(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initView, so no bus string can trigger request after the view
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Every cart endpoint answers with the whole cart, which replaces the shown one.
     */
    private class CartResponse extends BaseResponse<ShopCartEntity> {
        /**
         * Instances differ only in showDialog: user actions pass true, refresh passes false.
         */
        CartResponse(boolean showDialog) {
            super(ShopCartFragment.this, showDialog, true);
        }

        @Override
        public void success(ShopCartEntity data) {
            if (!destroyed) show(data);
        }

        /* the server's refusal, e.g. 库存不足 */
        @Override
        public void failure(int status, String msg, Throwable e) {
            // Only that one status gets a toast; other failures show nothing from this class, and
            // the shown cart stays as it was.
            if (status == 40000000 && !destroyed) CustomToast.toastShort(msg);
        }
    }
}
