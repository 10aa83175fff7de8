/*
 * Reads a PayResult from the payResult extra and shows either a paid summary or the failure text,
 * treating a missing extra as a failure. Its two buttons leave the screen: one opens the order
 * list and pops this activity, the other goes home through ActManager.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.util.Utils;

/**
 * Outcome of a payment (extra "payResult"): paid with amount, order number and points, or the
 * failure; from here to the orders or home.
 */
public class PayResultActivity extends BaseActivity<EmptyPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {
        super.initData();
        PayResult result = (PayResult) getIntent().getSerializableExtra("payResult");
        // A null result counts as unpaid, so the title and the status both show the failure
        // wording.
        boolean paid = result != null && result.isSuccessed();
        setTitleBar(paid ? "支付成功" : "支付失败", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        ((TextView) findViewById(R.id.tv_status)).setText(paid ? "支付成功" : "支付未完成");
        StringBuilder info = new StringBuilder();
        if (paid) {
            // When paid, the amount is always shown, while the order number and points lines are
            // added only when Utils.isNull reports them present.
            info.append("支付金额：").append(Utils.getString(result.getTotalPrice()));
            if (!Utils.isNull(result.getOrderNo())) info.append("\n订单号：").append(result.getOrderNo());
            if (!Utils.isNull(result.getPoints())) info.append("\n获得积分：").append(result.getPoints());
        } else if (result != null) {
            info.append(Utils.getString(result.getErrorInfo()));
        }
        ((TextView) findViewById(R.id.tv_info)).setText(info);
        setClickListeners(findViewById(R.id.tv_order), findViewById(R.id.tv_home));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_order) {
            Intent intent = new Intent(this, MyOrderListActivity.class);
            // Passes OrderType.All as the type extra for the order list.
            intent.putExtra("type", MOrders.OrderType.All);
            ActManager.instance().forwardActivity(this, intent);
            // The order list is started before this page is popped, so going back from the list
            // does not land on the result again.
            ActManager.instance().popActivity(this);
        } else if (v.getId() == R.id.tv_home) {
            ActManager.instance().goHome();
        }
    }
}
