/*
 * Shows the refund progress for one goods item, identified by the "goodsUUid" extra. The activity
 * registers itself as the listener of an MRefund model. request() shows a progress dialog and asks
 * for the item with the refund, returned and flow-status flags set to 1. Both onSuccess and
 * onFailed hide that dialog. A pull-to-refresh repeats the same request. On success, the
 * flow-status steps are reversed, steps without a reason are dropped, the rest go to the adapter,
 * and the whole response goes to the footer view.
 */
package com.seldafen.haitao.act.order;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.RefundAdapter;
import com.seldafen.haitao.act.order.model.MRefund;
import com.seldafen.haitao.act.order.model.MRefundParam;
import com.seldafen.haitao.act.order.model.MRefundResponse;
import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;
import com.seldafen.haitao.act.order.view.CVRefundFooterView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

import java.util.Collections;
import java.util.List;

public class RefundProgressActivity extends BaseActivity<EmptyPresenter> implements MRefund.IOrderDetailListener {
    private String goodsUUid = null;
    private CVRefundFooterView cvRefundFooterView;
    private RefundAdapter adapter;
    private MRefund refund;

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_page;
    }

    @Override
    protected void initData() {
        super.initData();
        goodsUUid = getIntent().getStringExtra("goodsUUid");
        initTitleRes(R.string.STR_ORDER_51, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initStatusBar();
        // The listener must be set before initViews, because initViews sends the first request
        // straight away.
        refund = new MRefund();
        refund.setOrderDetailListener(this);

        initViews();
    }

    public void initViews() {
        CustomRecyclerView itemsRecyclerView = findViewById(com.seldafen.haowuquanshu.R.id.itemsRecyclerView);
        itemsRecyclerView.initLinearViews(LinearLayoutManager.VERTICAL);

        adapter = new RefundAdapter();
        cvRefundFooterView = new CVRefundFooterView(this);
        // The footer is attached before the adapter is set, so it is part of the list from the
        // first layout.
        adapter.setFooterView(cvRefundFooterView);
        itemsRecyclerView.setAdapter(adapter);

        CustomSwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);


        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });

        // Loads immediately, without waiting for the user to pull.
        request();
    }

    private void request() {
        DialogTools.instance().showProgressDialog();
        // Each call builds a fresh param, so a refresh sends exactly the same query as the first
        // load.
        MRefundParam param = new MRefundParam();
        param.setUuid(goodsUUid);
        param.setRefund(1);
        param.setReturned(1);
        param.setFlowOptStatus(1);

        refund.requestProductDetail(param);
    }

    @Override
    public void onSuccess(MRefundResponse data) {
        DialogTools.instance().hideProgressDialog();
        // A null response only hides the dialog; the list and footer keep their previous contents.
        if (data != null) {
            if (data.getFlowOptStatus() != null) {
                // Reverses the response's own list in place, so steps [a, b, c] from the server
                // show as [c, b, a].
                Collections.reverse(data.getFlowOptStatus());
                List<MOrderFlowOptStatusEntity> list = data.getFlowOptStatus();
                // i-- after a removal rechecks the element that shifted into slot i. Take [A with
                // reason, B "", C null]: at i=1, B is removed and C moves to 1. i drops to 0, then
                // returns to 1, and C is removed too. isEmpty treats null and "" alike.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).getReason())) {
                       list.remove(i);
                       i--;
                    }
                }
                // If flowOptStatus is null, this is skipped and the adapter keeps its old rows,
                // but the footer is still updated.
                adapter.setData(list);
            }

            // 设置Footer数据
            cvRefundFooterView.setData(data);
        }

    }

    @Override
    public void onFailed(String msg) {
        DialogTools.instance().hideProgressDialog();
        // A null or empty message hides the dialog without showing any toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.toastShort(msg);
        }
    }
}
