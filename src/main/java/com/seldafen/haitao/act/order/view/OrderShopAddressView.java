/*
 * Shows the chosen shipping address, or a no-address row, together with a server notice and a
 * points switch at the head of the order page. request loads the address list and passes one entry
 * to updateData. updateData draws that address and sends a second request for its address check,
 * whose answer getVerifyAddressEntity later returns. The two setData overloads fill the notice and
 * points parts from other order data. The points switch reports changes to the listener, except
 * the one setData(Summarise) makes itself.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.Summarise;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Head of the order page: the shipping address (or "add an address"), the server's notice and
 * the points-discount switch.
 */
public class OrderShopAddressView extends LinearLayout {

    private final View llAddress;
    private final View llNoAddress;
    private final TextView tvName;
    private final TextView tvAddress;
    private final TextView tvIdCard;
    private final TextView tvNotice;
    private final CheckBox cbPoints;
    /**
     * Kept so that updateData, which sets the id-card label's visibility for each new address,
     * still honours an earlier setHideId call.
     */
    private boolean hideId;
    /**
     * The address on show. When it is null, getAddressId returns null and isHasUploadIdcard
     * returns false.
     */
    private MOrderAddressEntity address;
    /**
     * Null until the check for the current address succeeds. Each updateData resets it, and a
     * failed check leaves it null.
     */
    private VerifyAddressEntity verifyAddressEntity;
    private OnCheckPointsChangeListener checkPointsChangeListener;

    public interface OnCheckPointsChangeListener {
        void onCheckPointsChange(boolean isChecked);
    }

    public OrderShopAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.order_shop_address_view, this, true);
        llAddress = findViewById(R.id.ll_address);
        llNoAddress = findViewById(R.id.ll_no_address);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        tvIdCard = findViewById(R.id.tv_idcard);
        tvNotice = findViewById(R.id.tv_notice);
        cbPoints = findViewById(R.id.cb_points);
        cbPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked changes made in code also reach the listener, except while
                // setData(Summarise) has detached it.
                if (checkPointsChangeListener != null) checkPointsChangeListener.onCheckPointsChange(isChecked);
            }
        });
    }

    public void setShowLocationIcon(boolean show) {
        findViewById(R.id.iv_location).setVisibility(show ? VISIBLE : GONE);
    }

    public void setHideId(boolean hideId) {
        this.hideId = hideId;
        // The label's visibility also changes at once, not only for the next address.
        tvIdCard.setVisibility(hideId ? GONE : VISIBLE);
    }

    public void setCheckPointsChangeListener(OnCheckPointsChangeListener listener) {
        this.checkPointsChangeListener = listener;
    }

    /**
     * Loads the user's addresses and shows the one with addressId, or the first (the default).
     */
    public void request(final String addressId) {
        HttpUtil.get(IDs.M_FIND_SHIPPING_ADDR, new BaseResponse<List<MOrderAddressEntity>>() {
            @Override
            public void success(List<MOrderAddressEntity> list) {
                // The first entry is the default choice; an empty list gives null, which shows the
                // no-address row.
                MOrderAddressEntity chosen = list.isEmpty() ? null : list.get(0);
                for (MOrderAddressEntity entity : list) {
                    // A match replaces the default, and if addressId is null or not found the
                    // first entry stays. For example, ids [a, b] with addressId "b" picks b, while
                    // "c" picks a.
                    if (entity.getId() != null && entity.getId().equals(addressId)) chosen = entity;
                }
                updateData(chosen);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // A failed load clears the current address and shows the no-address row.
                updateData(null);
            }
        });
    }

    /* 服务端附带的提示 */
    public void setData(JSONObject otherMap) {
        String notice = otherMap.getString("notice");
        tvNotice.setText(Utils.getString(notice));
        tvNotice.setVisibility(Utils.isNull(notice) ? GONE : VISIBLE);
    }

    /* 积分抵扣 */
    public void setData(Summarise summarise) {
        View llPoints = findViewById(R.id.ll_points);
        // A usable points value of zero or less hides the whole points row, and the checkbox keeps
        // whatever state it had before.
        if (summarise.getPayPoints() <= 0) {
            llPoints.setVisibility(GONE);
            return;
        }
        llPoints.setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tv_points)).setText("可用" + summarise.getPayPoints() + "积分，抵扣后¥" + Utils.getString(summarise.getMoneyPayPrice()));
        OnCheckPointsChangeListener listener = checkPointsChangeListener;
        // The listener is detached while the server's default is applied, so filling the box from
        // data is not reported as a user change. It is put back straight afterwards.
        checkPointsChangeListener = null;
        cbPoints.setChecked(summarise.isDefaultPointsChecked());
        checkPointsChangeListener = listener;
    }

    public void updateData(MOrderAddressEntity entity) {
        address = entity;
        // Cleared first, so getVerifyAddressEntity returns null until the check for this address
        // answers.
        verifyAddressEntity = null;
        // Exactly one of the two rows shows: the address row when there is an entity, the
        // no-address row when there is none.
        llAddress.setVisibility(entity == null ? GONE : VISIBLE);
        llNoAddress.setVisibility(entity == null ? VISIBLE : GONE);
        if (entity == null) return;
        tvName.setText(Utils.getString(entity.getName()) + "  " + Utils.getString(entity.getMobile()));
        tvAddress.setText(Utils.getString(entity.getArea()) + " " + Utils.getString(entity.getAddress()));
        tvIdCard.setText(entity.isHasUploadIdcard() ? "身份证已上传" : "身份证未上传");
        // Visibility is reapplied from hideId because the no-address path above leaves the label
        // untouched.
        tvIdCard.setVisibility(hideId ? GONE : VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", entity.getId());
        // Only a successful check stores its answer; a failure leaves verifyAddressEntity null.
        HttpUtil.get(IDs.M_VERIFY_ADDRESS, map, new BaseResponse<VerifyAddressEntity>() {
            @Override
            public void success(VerifyAddressEntity data) {
                verifyAddressEntity = data;
            }
        });
    }

    public String getAddressId() {
        return address == null ? null : address.getId();
    }

    public boolean isHasUploadIdcard() {
        return address != null && address.isHasUploadIdcard();
    }

    public View getLlAddress() {
        return llAddress;
    }

    public View getTvNoAddress() {
        return llNoAddress;
    }

    public VerifyAddressEntity getVerifyAddressEntity() {
        return verifyAddressEntity;
    }

    public void freeMemory() {
        // Drops the page's listener so this view no longer calls back into it. Later checkbox
        // changes are not reported until a new listener is set.
        checkPointsChangeListener = null;
    }
}
