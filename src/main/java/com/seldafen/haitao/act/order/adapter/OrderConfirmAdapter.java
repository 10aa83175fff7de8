/*
 * Binds each order line of the order page: its logistics name and help icon, its goods rows, its
 * gift and its subtotal. Tapping the line name offers the other logistics lines, and the chosen
 * one is posted to the server. The recalculated order goes back through OnFlushLinePrice. Tapping
 * the gift opens GiftSelectActivity for a result. Both actions send orderKey, so setOrderKey must
 * be called before the user can tap.
 */
package com.seldafen.haitao.act.order.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.GiftSelectActivity;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.LineIntroduceDialog;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Order lines of the order page: the logistics line (changeable), its goods, its gift
 * (changeable on GiftSelectActivity, request code 100) and the subtotal.
 */
public class OrderConfirmAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private String orderKey;
    /**
     * Receives the recalculated order after a logistics change; when it is null, that result is
     * dropped.
     */
    private OnFlushLinePrice onFlushLinePrice;

    public interface OnFlushLinePrice {
        void onFlushPrice(ConfirmOrderEntity result);
    }

    public OrderConfirmAdapter() {
        super(R.layout.item_order_confirm);
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setOnFlushLinePrice(OnFlushLinePrice onFlushLinePrice) {
        this.onFlushLinePrice = onFlushLinePrice;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.tv_line, Utils.getString(item.getString("lineName")))
                .setText(R.id.tv_subtotal, "小计：¥" + Utils.getString(item.getString("subtotal")))
                .setGone(R.id.iv_line_help, !Utils.isNull(item.getString("helpUrl")));
        // The listener is set on every bind, but it can only fire while the icon is visible.
        helper.getView(R.id.iv_line_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LineIntroduceDialog(mContext, item.getString("helpUrl")).show();
            }
        });
        helper.getView(R.id.tv_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLine(item);
            }
        });
        LinearLayout llGoods = helper.getView(R.id.ll_goods);
        // Recycled rows still hold the previous line's goods, so they are cleared before the rows
        // are rebuilt.
        llGoods.removeAllViews();
        JSONArray goods = item.getJSONArray("goods");
        // A missing goods array adds no rows.
        for (int i = 0; goods != null && i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods, llGoods, false);
            ((TextView) row.findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText(Utils.getString(g.getString("title")));
            ((TextView) row.findViewById(R.id.tv_sku)).setText(Utils.getString(g.getString("sku")));
            ((TextView) row.findViewById(R.id.tv_price)).setText("¥" + Utils.getString(g.getString("price")) + "  x" + g.getIntValue("count"));
            HttpUtil.getImage(g.getString("image"), row.findViewById(R.id.iv_product_image), 0);
            llGoods.addView(row);
        }
        final JSONObject gift = item.getJSONObject("gift");
        // The gift block is shown only for lines that carry a gift, and the early return skips
        // binding it otherwise.
        helper.setGone(R.id.ll_gift, gift != null);
        if (gift == null) return;
        helper.setText(R.id.tv_gift, "赠品：" + Utils.getString(gift.getString("title")));
        helper.getView(R.id.ll_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GiftSelectActivity.class);
                intent.putExtra("orderKey", orderKey);
                intent.putExtra("uuid", gift.getString("uuid"));
                ((Activity) mContext).startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Offers the line's other logistics lines; the chosen one is submitted and the order is
     * recalculated.
     */
    private void chooseLine(final JSONObject item) {
        final JSONArray lines = item.getJSONArray("lines");
        // With fewer than two lines there is nothing to choose, so no dialog opens.
        if (lines == null || lines.size() < 2) return;
        String[] names = new String[lines.size()];
        // Names keep the array order, so which in the click handler indexes the same entry of
        // lines.
        for (int i = 0; i < names.length; i++) names[i] = lines.getJSONObject(i).getString("name");
        new AlertDialog.Builder(mContext).setTitle("选择物流线路").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogTools.instance().showProgressDialog();
                Map<String, Object> map = new HashMap<>();
                map.put("orderKey", orderKey);
                // lineKey names the order line being changed and lineId the option picked; picking
                // the current option is submitted too.
                map.put("lineKey", item.getString("key"));
                map.put("lineId", lines.getJSONObject(which).getString("id"));
                HttpUtil.postObjNotUseJson(IDs.M_ORDER_SELECT_LINE, map, new BaseResponse<ConfirmOrderEntity>() {
                    @Override
                    public void success(ConfirmOrderEntity entity) {
                        DialogTools.instance().hideProgressDialog();
                        // Hides the progress dialog before handing the recalculated order to the
                        // callback.
                        if (onFlushLinePrice != null) onFlushLinePrice.onFlushPrice(entity);
                    }

                    @Override
                    public void failure(int code, String msg, Throwable t) {
                        super.failure(code, msg, t);
                        // The dialog is hidden on failure as well, and the server's message is
                        // shown as a toast.
                        DialogTools.instance().hideProgressDialog();
                        CustomToast.toastShort(msg);
                    }
                });
            }
        }).show();
    }
}
