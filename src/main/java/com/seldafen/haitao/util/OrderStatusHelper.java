/*
 * Works out what an order row shows from two codes, a detail status and an overall state.
 * getStatusInfo takes the status name from fixed switch tables, which cover only states 500 and
 * 600. It takes the button labels from a code-to-labels map read from status.json and turns each
 * label into a type code. The map is loaded on first use and cached in statusMap under the class
 * lock. It is tried again on later calls for as long as loading returns null.
 */
package com.seldafen.haitao.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 订单、物流状态组件
 */
public class OrderStatusHelper {
    /**
     * 返回数组：[0]状态名称，[1]/[2]第一个按钮的类型和文案，[3]/[4]第二个按钮的类型和文案
     */
    public static String[] getStatusInfo(int orderStatus, int orderState) {
        String[] statusInfo = new String[6];
        String statusName = getStatusName(orderStatus, orderState);
        statusInfo[0] = statusName;
        String[] strings = getButtonText(orderStatus, orderState);
        // When no labels are found, slots 1 to 4 stay null, as slot 0 does for states other than
        // 500 and 600.
        if (strings != null) {
            if (strings.length > 0) {
                statusInfo[1] = getStatusType(strings[0]);
                statusInfo[2] = strings[0];
            }
            if (strings.length > 1) {
                statusInfo[3] = getStatusType(strings[1]);
                statusInfo[4] = strings[1];
            }
        }
        return statusInfo;
    }

    /**
     * 按钮文案对应的类型
     */
    private static String getStatusType(String preInfo) {
        // Any label not listed, including null, gives a null type.
        String type = null;
        if (TextUtils.equals("申请退款", preInfo)) {
            type = "1";
        } else if (TextUtils.equals("订单跟踪", preInfo)) {
            type = "2";
        } else if (TextUtils.equals("退款进度", preInfo)
                || TextUtils.equals("查看退款原因", preInfo)) {
            type = "3";
        } else if (TextUtils.equals("确认送达", preInfo)) {
            type = "4";
        } else if (TextUtils.equals("请退货", preInfo)) {
            type = "5";
        } else if (TextUtils.equals("退货退款", preInfo)) {
            type = "6";
        }

        return type;
    }

    /**
     * 订单状态
     */
    private static String getStatusName(int orderStatus, int orderState) {
        if (orderState == 500) {
            //已完成
            return getFinishStatusName(orderStatus);
        } else if (orderState == 600) {
            //已关闭
            return getCloseStatusName(orderStatus);
        }
        return null;
    }

    /**
     * @param orderStatus 预览状态code
     * @param orderState  订单状态code
     */
    private static String[] getButtonText(int orderStatus, int orderState) {
        // Picks the lookup key: states 400, 500 and 600 use the detail status, and any other state
        // uses itself. E.g. state 400 with status 417 looks up "417", and state 300 with status
        // 301 looks up "300". State 400 with status 435 skips the map and gets two fixed labels.
        int code = orderState;
        code = orderState == 400 ? orderStatus : code;
        if (orderState == 400 && 435 == orderStatus) {
            return new String[]{"退货退款", "退款进度"};
        }
        code = (orderState == 500 || orderState == 600) ? orderStatus : code;
        // A map value holds the labels joined by commas, e.g. "a,b" splits into two buttons.
        if (getButtonText(code) != null) {
            return getButtonText(code).split(",");
        } else {
            return null;
        }
    }

    private static Map<String, String> statusMap = null;

    private static String getButtonText(int code) {
        // Only the lazy load is locked; the read below runs after the lock is released.
        synchronized (OrderStatusHelper.class) {
            if (statusMap == null) {
                statusMap = AssetsTools.getOrderStatus();
            }
            if (statusMap == null) {
                return null;
            }
        }

        // Keys are the decimal code as text, e.g. 435 becomes "435".
        return statusMap.get(code + "");
    }

    /**
     * 关闭状态
     */
    private static String getCloseStatusName(int orderStatus) {
        String closeStatusName = null;
        // Status 116 gives the trade-closed name, the other listed codes give the refunded name,
        // and any other code gives null.
        switch (orderStatus) {
            case 116://关闭(保持开团未参团)
                closeStatusName = "交易关闭";
                break;
            case 207: //已退(生成补货单退款)
            case 216://已退款
            case 236://已退款(客户已拒收)
            case 244://预留款失败关闭订单
            case 249://取消订单
            case 306://已退款（未发货客户取消订单）
            case 335://已退款（逾期未支付，自动关闭交易）
            case 345://已退款（逾期未支付，手动关闭交易）
            case 354://已退款（拼团过期）
            case 416://已退款
            case 436://已发货申请重新退货
                closeStatusName = "已退款";
                break;
        }

        return closeStatusName;
    }

    /**
     * 已完成状态
     */
    private static String getFinishStatusName(int orderStatus) {
        String finishName = null;
        switch (orderStatus) {
            case 409://超时未确认（7天）
            case 410://拍错自动收货
            case 405://预售货品已发货
            case 400://已发货
            case 417://快递已完成
                finishName = "交易成功";
                break;
        }

        return finishName;
    }
}
