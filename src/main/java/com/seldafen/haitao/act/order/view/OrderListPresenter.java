/*
 * Pages through the orders of one MOrders.OrderType and shows them in an ExpandableListView, with
 * each order as a group and each entry of its "goods" array as a child row. bindExpandableListView
 * must run before requestData, because the request reads orderType and the callbacks use adapter
 * and listView. Loaded pages build up in orders, which the inner adapter reads directly; a refresh
 * resets paging and replaces the list. Each goods row carries up to two status buttons, which
 * either open another screen or post an action and then reload from page 1.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.RefundProgressActivity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.OrderStatusHelper;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders of one type, 10 a page: each order (group) lists its goods (children) with the
 * buttons of their status.
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.IView> {

    /**
     * Shared by the presenter and OrderAdapter. Pages are appended in load order, so a group
     * position is simply an index into this list.
     */
    private final List<JSONObject> orders = new ArrayList<>();
    private ExpandableListView listView;
    private OrderAdapter adapter;
    /**
     * When null, "type" is left out of the query and the normal order list URL is used.
     */
    private MOrders.OrderType orderType;

    public void bindExpandableListView(ExpandableListView listView, MOrders.OrderType orderType, Context context) {
        this.listView = listView;
        this.orderType = orderType;
        adapter = new OrderAdapter(context);
        listView.setAdapter(adapter);
        // groups stay expanded: a tap on an order head does not fold its goods
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the list never collapses the group.
                return true;
            }
        });
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // pageNo is inherited from the base presenter. Only a successful answer advances it, so
        // after a failure the same page is asked for again.
        if (isRefresh) pageNo = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", 10);
        // The enum constant's name, for example "WaitPay", is sent as the type.
        if (orderType != null) map.put("type", orderType.name());
        // AllBill uses the bill list URL; every other type, and null, uses the normal order list.
        String url = orderType == MOrders.OrderType.AllBill ? IDs.M_BILL_ORDER_LIST : IDs.M_ORDER_LIST;
        HttpUtil.get(url, map, new BaseResponse<List<JSONObject>>() {
            @Override
            public void success(List<JSONObject> data) {
                // With no view attached the page is dropped and pageNo stays, so nothing is lost
                // from the paging order.
                if (mView == null) return;
                // Worked example: a refresh sets pageNo to 1 and asks for page 1; success makes it
                // 2, so the next load asks for page 2.
                pageNo++;
                // Clearing only on success keeps the old orders on screen until the new first page
                // has arrived.
                if (isRefresh) orders.clear();
                orders.addAll(data);
                adapter.notifyDataSetChanged();
                // Every group is expanded after each load, earlier pages included, because groups
                // that were just added start collapsed.
                for (int i = 0; i < orders.size(); i++) listView.expandGroup(i);
                // The last argument tells the view whether this page came back empty.
                mView.updateRefresh(isRefresh, true, data.isEmpty());
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                if (mView == null) return;
                // NO_DATA on a refresh empties the list so stale orders are not left showing. On a
                // later page, NO_DATA keeps what was already loaded.
                if (isRefresh && code == IDs.NO_DATA) {
                    orders.clear();
                    adapter.notifyDataSetChanged();
                }
                // Only NO_DATA is passed as the end flag; any other failure passes false.
                mView.updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }
        });
    }

    private class OrderAdapter extends BaseExpandableListAdapter {
        private final Context context;

        OrderAdapter(Context context) {
            this.context = context;
        }

        /**
         * A missing "goods" array becomes an empty one, so such an order shows its head with no
         * rows instead of failing. A new empty array is made on each call.
         */
        private JSONArray goods(int groupPosition) {
            JSONArray goods = orders.get(groupPosition).getJSONArray("goods");
            return goods == null ? new JSONArray() : goods;
        }

        @Override
        public int getGroupCount() {
            return orders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return goods(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return orders.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return goods(groupPosition).getJSONObject(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds reports false, so the list does not rely on
            // ids staying the same after the data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A reused view still holds the previous order's text, so every label is set again on
            // each bind.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group, parent, false);
            JSONObject order = orders.get(groupPosition);
            ((TextView) convertView.findViewById(R.id.tv_order_no)).setText("订单号：" + Utils.getString(order.getString("orderNo")));
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(Utils.getString(order.getString("statusName")));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
            final JSONObject item = goods(groupPosition).getJSONObject(childPosition);
            ((TextView) convertView.findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText(Utils.getString(item.getString("title")));
            ((TextView) convertView.findViewById(R.id.tv_sku)).setText(Utils.getString(item.getString("sku")));
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + Utils.getString(item.getString("price")) + "  x" + item.getIntValue("count"));
            HttpUtil.getImage(item.getString("image"), convertView.findViewById(R.id.iv_product_image), 0);
            // The returned array is read by index: [0] is the status text, [1] and [2] are the
            // first button's type and text, and [3] and [4] are the second button's. A null status
            // text falls back to the item's own statusName.
            String[] info = OrderStatusHelper.getStatusInfo(item.getIntValue("orderStatus"), item.getIntValue("orderState"));
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(info[0] != null ? info[0] : Utils.getString(item.getString("statusName")));
            bindButton(convertView.findViewById(R.id.tv_btn1), info[1], info[2], item);
            bindButton(convertView.findViewById(R.id.tv_btn2), info[3], info[4], item);
            return convertView;
        }

        /**
         * Type "2" tracks the parcel, type "3" opens the refund progress; types "1" (申请退款), "4" (确认送达) and
         * "6" (退货退款) post the goods' uuid after a confirm and reload the list. Type "5" has no state and stays hidden.
         */
        private void bindButton(TextView button, final String type, final String text, final JSONObject item) {
            // Only button types "1", "4" and "6" map to a post URL, so a non-null action marks a
            // confirm-then-post button.
            final String action = "1".equals(type) ? IDs.M_ORDER_REQUEST_REFUND : "4".equals(type) ? IDs.M_CONFIRM_RECEIPT
                    : "6".equals(type) ? IDs.M_ORDER_RETURN_GOODS : null;
            // Worked example: type "5", or a null type, has no action and is neither "2" nor "3",
            // so shown is false and the button is hidden.
            boolean shown = "2".equals(type) || "3".equals(type) || action != null;
            // Visibility is set on every bind because a reused row may have shown this button for
            // an earlier item.
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown) return;
            button.setText(text);
            // Each bind replaces the listener, so a click always acts on this row's item, type and
            // text.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(type)) {
                        // The parcel is tracked by the goods' goodsNum, not by its uuid.
                        ActManager.instance().forwardOrderTraceWebActivity(context, IDs.getLogisticsUrl(item.getString("goodsNum")), "订单跟踪", null);
                    } else if ("3".equals(type)) {
                        Intent intent = new Intent(context, RefundProgressActivity.class);
                        // The refund progress screen receives the goods' uuid under the key
                        // "goodsUUid".
                        intent.putExtra("goodsUUid", item.getString("uuid"));
                        ActManager.instance().forwardActivity(context, intent);
                    } else {
                        // The question is built from the button text; for example, 申请退款 gives
                        // "是否申请退款？". Only the confirming button gets a listener.
                        DialogTools.getDialogForTwoButtons(context, null, "是否" + text + "？", null, null, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("uuid", item.getString("uuid"));
                                HttpUtil.postJson(action, map, new BaseResponse<Object>() {
                                    @Override
                                    public void success(Object data) {
                                        // Success reloads from page 1, so the changed goods is
                                        // redrawn with its new status and buttons; the reload is
                                        // skipped if the view is gone.
                                        if (mView != null) requestData(true);
                                    }

                                    @Override
                                    public void failure(int code, String msg, Throwable t) {
                                        // Failure only shows the server's message and leaves the
                                        // list as it is.
                                        CustomToast.toastShort(msg);
                                    }
                                });
                            }
                        }).show();
                    }
                }
            });
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled by the buttons' own listeners instead.
            return false;
        }
    }
}
