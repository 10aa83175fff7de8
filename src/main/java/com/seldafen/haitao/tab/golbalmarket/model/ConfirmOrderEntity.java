/*
 * Holds an order awaiting confirmation and carries it through a Parcel by way of fastjson.
 * writeToParcel writes the whole bean as one JSON string, and CREATOR parses that string into a
 * new instance. The round trip relies on the getter and setter pairs below. orderList and otherMap
 * stay raw JSONObjects, so their shape is left to the code that reads them.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * An order to confirm: goods grouped by line (orderList), totals with and without VIP, pay ways
 * and the key that submits it. Parcelled as its JSON, which carries the nested beans whole.
 */
public class ConfirmOrderEntity implements Parcelable {
    private String orderKey;
    /**
     * Untyped JSON object; nothing in this class fixes its keys.
     */
    private JSONObject otherMap;
    private List<JSONObject> orderList;
    private Summarise summarise;
    private Summarise summariseWithVip;
    private List<MPaymentData> payPlatformList;
    private List<VipOrderListBean> vipOrderList;

    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public JSONObject getOtherMap() { return otherMap; }
    public void setOtherMap(JSONObject otherMap) { this.otherMap = otherMap; }
    public List<JSONObject> getOrderList() { return orderList; }
    public void setOrderList(List<JSONObject> orderList) { this.orderList = orderList; }
    public Summarise getSummarise() { return summarise; }
    public void setSummarise(Summarise summarise) { this.summarise = summarise; }
    public Summarise getSummariseWithVip() { return summariseWithVip; }
    public void setSummariseWithVip(Summarise summariseWithVip) { this.summariseWithVip = summariseWithVip; }
    public List<MPaymentData> getPayPlatformList() { return payPlatformList; }
    public void setPayPlatformList(List<MPaymentData> payPlatformList) { this.payPlatformList = payPlatformList; }
    public List<VipOrderListBean> getVipOrderList() { return vipOrderList; }
    public void setVipOrderList(List<VipOrderListBean> vipOrderList) { this.vipOrderList = vipOrderList; }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. The only thing written is the JSON text, so createFromParcel must read
        // exactly one string to match.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<ConfirmOrderEntity> CREATOR = new Creator<ConfirmOrderEntity>() {
        @Override
        public ConfirmOrderEntity createFromParcel(Parcel in) {
            // Parses the single string written above; the result is a new object, not the one that
            // was sent.
            return JSON.parseObject(in.readString(), ConfirmOrderEntity.class);
        }

        @Override
        public ConfirmOrderEntity[] newArray(int size) {
            return new ConfirmOrderEntity[size];
        }
    };
}
