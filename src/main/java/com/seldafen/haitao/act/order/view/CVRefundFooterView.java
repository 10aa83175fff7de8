/*
 * Footer built in code that fills three labels from the refund section of a refund detail answer.
 * setData hides the whole footer when that section is null and shows it again otherwise, so it can
 * be called again with each new answer.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MRefundResponse;
import com.seldafen.haitao.util.Utils;

/**
 * Refund summary under the refund steps: amount, reason and time of the application.
 */
public class CVRefundFooterView extends LinearLayout {

    private final TextView tvAmount;
    private final TextView tvReason;
    private final TextView tvTime;

    public CVRefundFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.refund_footer_view, this, true);
        tvAmount = findViewById(R.id.tv_price);
        tvReason = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
    }

    public void setData(MRefundResponse data) {
        JSONObject refund = data.getRefund();
        // GONE takes the footer out of the layout instead of leaving blank space.
        if (refund == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility is restored explicitly because an earlier call may have hidden the footer.
        setVisibility(VISIBLE);
        tvAmount.setText("退款金额：¥" + Utils.getString(refund.getString("amount")));
        tvReason.setText("退款原因：" + Utils.getString(refund.getString("reason")));
        tvTime.setText("申请时间：" + Utils.getString(refund.getString("time")));
    }
}
