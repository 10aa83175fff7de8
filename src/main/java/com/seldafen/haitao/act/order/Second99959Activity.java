/*
 * Lists the signed-in user's orders of one status in an expandable list with refresh and load
 * more. The status picks the title and goes to the presenter, which fetches the pages and reports
 * each result through updateRefresh. That callback swaps between the list and an empty-order view.
 */
package com.seldafen.haitao.act.order;

import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.view.OrderListContract;
import com.seldafen.haitao.act.order.view.OrderListPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;

/**
 * Orders of one status (extra "type": WaitPay, WaitShip, AlreadyShip or RefundSale); without the
 * extra, as when reached by forward id 99959, all orders.
 */
public class Second99959Activity extends BaseActivity<OrderListPresenter> implements OrderListContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        MOrders.OrderType type = (MOrders.OrderType) getIntent().getSerializableExtra("type");
        // A missing extra falls back to All; the switch's default, with the string resource title,
        // covers All and any status not listed.
        if (type == null) type = MOrders.OrderType.All;
        String title;
        switch (type) {
            case WaitPay:
                title = "待付款";
                break;
            case WaitShip:
                title = "待发货";
                break;
            case AlreadyShip:
                title = "已发货";
                break;
            case RefundSale:
                title = "退款/售后";
                break;
            default:
                title = getString(R.string.STR_ORDER_04);
        }
        setTitleBar(title, null);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The list and status are bound before the listeners and the first request, so every page
        // request knows which status to fetch.
        presenter.bindExpandableListView(findViewById(R.id.expandableListView), type, this);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        findViewById(R.id.btn_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().goHome();
            }
        });
        // Requests the first page as soon as the screen is set up.
        presenter.requestData(true);
    }

    /* an empty first page shows the "no order" view */
    @Override
    public void updateRefresh(boolean refresh, boolean success, boolean noMore) {
        super.updateRefresh(refresh, success, noMore);
        // Only a successful first page changes visibility; a load more or a failure leaves the
        // current view as it is.
        if (!refresh || !success) return;
        // On a successful refresh, noMore is treated as an empty order list. For example (true,
        // true, true) hides the list and shows layout_no_order, while (true, true, false) does the
        // reverse.
        refreshLayout.setVisibility(noMore ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_no_order).setVisibility(noMore ? View.VISIBLE : View.GONE);
    }
}
