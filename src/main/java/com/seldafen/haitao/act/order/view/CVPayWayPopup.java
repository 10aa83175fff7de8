/*
 * Full-width popup that builds one row per pay way when it is constructed and shows itself at the
 * bottom of the window. Tapping a row dismisses the popup first, then hands that row's
 * MPaymentData to the listener given through setListener; the cancel view only dismisses. The rows
 * are fixed once built, so a changed pay-way list needs a new popup.
 */
package com.seldafen.haitao.act.order.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Bottom popup listing the order's pay ways; tapping one closes it and reports that pay way.
 */
public class CVPayWayPopup extends PopupWindow {

    private ISelectPayWayListener listener;

    public interface ISelectPayWayListener {
        void onSelectPayWay(MPaymentData payData);
    }

    public CVPayWayPopup(Activity activity, List<MPaymentData> payPlatformList) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is open.
        super(LayoutInflater.from(activity).inflate(R.layout.pay_way_popup, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        // Paired with the non-null background set next, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        // Fills the popup's area with a semi-transparent black.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        root.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout llContent = root.findViewById(R.id.ll_content);
        // With a null list the popup still shows, holding the cancel view but no pay-way rows.
        if (payPlatformList == null) return;
        for (final MPaymentData payData : payPlatformList) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_pay_way, llContent, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(Utils.getString(payData.getTitle()));
            HttpUtil.getImage(payData.getIcon(), row.findViewById(R.id.iv_icon), 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is read at tap time, so setListener may be called any time
                    // before the user taps. Without a listener, a tap only closes the popup.
                    if (listener != null) listener.onSelectPayWay(payData);
                }
            });
            llContent.addView(row);
        }
    }

    public void setListener(ISelectPayWayListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
