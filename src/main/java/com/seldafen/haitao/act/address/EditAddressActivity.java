/*
 * Creates or updates a shipping address from three text fields and an area chosen through a chain
 * of server lookups. An address passed in as addrInfo sets the title and prefills the fields, and
 * it makes save send its id to the update endpoint; without it, save posts to the add endpoint.
 * pickArea fetches one level of the area tree at a time and shows it as a dialog list, then
 * recurses on the chosen child. When a level comes back empty it stores the last parent id in
 * areaId and the joined names in tvArea. On a successful save, the address returned by the server
 * is sent back with RESULT_OK.
 */
package com.seldafen.haitao.act.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New address, or the "addrInfo" extra edited; the area is picked level by level from the
 * server's area tree. The saved address is returned as "addrInfo".
 */
public class EditAddressActivity extends BaseActivity<EmptyPresenter> {

    private EditText etName, etMobile, etAddress;
    private TextView tvArea;
    /**
     * Null when adding; it decides the title, the prefilled fields, whether an id is sent and
     * which endpoint save calls.
     */
    private MOrderAddressEntity address;
    /**
     * Set only when an area pick reaches a level with no children; while it is still null, for
     * example when editing keeps the old area text, save leaves areaId out of the request.
     */
    private String areaId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initData() {
        super.initData();
        address = getIntent().getParcelableExtra("addrInfo");
        setTitleBar(address == null ? "新增收货地址" : "编辑收货地址", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        etAddress = findViewById(R.id.et_address);
        tvArea = findViewById(R.id.tv_area);
        if (address != null) {
            etName.setText(address.getName());
            etMobile.setText(address.getMobile());
            tvArea.setText(address.getArea());
            etAddress.setText(address.getAddress());
        }
        setClickListeners(tvArea, findViewById(R.id.tv_save));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {
            Utils.hideSoftInput(v);
            // Every tap starts again from the root, with parent id "0" and an empty prefix; the
            // shown area changes only once the new chain reaches its last level.
            pickArea("0", "");
        } else if (v.getId() == R.id.tv_save) {
            save();
        }
    }

    /**
     * Asks for the children of parentId; with none left, the area chosen so far is final.
     */
    private void pickArea(final String parentId, final String prefix) {
        Map<String, Object> map = new HashMap<>();
        map.put("parentId", parentId);
        HttpUtil.get(IDs.M_ADDRESS_DATA, map, new BaseResponse<List<JSONObject>>(this, true, false, true) {
            @Override
            public void success(final List<JSONObject> areas) {
                // A level with no children ends the chain: the parent chosen last becomes areaId
                // and the collected names, minus the leading space, become the area text. If the
                // root itself returns nothing, areaId becomes "0" and the area text is cleared,
                // which save then rejects as empty.
                if (areas == null || areas.isEmpty()) {
                    areaId = parentId;
                    tvArea.setText(prefix.trim());
                    return;
                }
                String[] names = new String[areas.size()];
                // The names array follows the order of areas, so the dialog's which index maps
                // straight back to the chosen JSONObject.
                for (int i = 0; i < names.length; i++) names[i] = areas.get(i).getString("name");
                new AlertDialog.Builder(EditAddressActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject area = areas.get(which);
                        // Each choice adds a space and its name to the prefix and asks for that
                        // area's children. For example, picking A and then B, with no level below
                        // B, produces " A B" and shows "A B".
                        pickArea(area.getString("id"), prefix + " " + area.getString("name"));
                    }
                }).show();
            }
        });
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String detail = etAddress.getText().toString().trim();
        String area = tvArea.getText().toString().trim();
        // Every field is trimmed before this check, so whitespace-only input counts as missing and
        // no request is sent.
        if (name.isEmpty() || mobile.isEmpty() || detail.isEmpty() || area.isEmpty()) {
            CustomToast.toastShort("请完善收货信息");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (address != null) map.put("id", address.getId());
        map.put("name", name);
        map.put("mobile", mobile);
        // The area is sent as the displayed text, alongside areaId when one was picked.
        map.put("area", area);
        if (areaId != null) map.put("areaId", areaId);
        map.put("address", detail);
        HttpUtil.postObjNotUseJson(address == null ? IDs.M_ADD_SHIPPING_ADDR : IDs.M_UPDATE_SHIPPING_ADDR, map,
                new BaseResponse<MOrderAddressEntity>(this, true) {
                    @Override
                    public void success(MOrderAddressEntity saved) {
                        // Returns the entity the server replied with, not the values typed into
                        // the fields.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("addrInfo", saved));
                        EditAddressActivity.this.finish();
                    }

                    @Override
                    public void failure(int code, String msg, Throwable t) {
                        super.failure(code, msg, t);
                        // Shows the server's message in addition to the base class handling, and
                        // keeps the screen open so the user can correct the input.
                        CustomToast.toastShort(msg);
                    }
                });
    }
}
