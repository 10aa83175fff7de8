/*
 * Plain Serializable record of how a payment ended. Every field starts unset, so a result counts
 * as failed until setIsSuccessed(true) is called. Amount, order number and points are held as
 * text, not numbers.
 */
package com.seldafen.haitao.thirdhelper.pay;

import java.io.Serializable;

/**
 * How a payment ended, shown by the pay-result screen (extra "payResult").
 */
public class PayResult implements Serializable {
    private boolean isSuccessed;
    private String totalPrice;
    private String orderNo;
    private String points;
    /**
     * Holds the text for a failed payment. PayTool sets it together with isSuccessed false.
     */
    private String errorInfo;

    public boolean isSuccessed() {
        return isSuccessed;
    }

    public void setIsSuccessed(boolean isSuccessed) {
        this.isSuccessed = isSuccessed;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
