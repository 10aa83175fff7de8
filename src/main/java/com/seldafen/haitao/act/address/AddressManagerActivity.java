/*
 * Shows the user's shipping addresses and lets each one be edited, deleted or made the default,
 * with every change going through the server. initData builds one adapter. Its whole-row tap
 * returns an address only in order-selection mode. Its child buttons either open
 * EditAddressActivity for a result or post a delete or set-default request. Each successful change
 * or edit result calls request, which reloads the whole list instead of changing the adapter in
 * place, so the row order, and with it which row is labelled default, comes from the server's
 * reply.
 */
package com.seldafen.haitao.act.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
 * 收货地址管理: the user's addresses, the default first. From the order page ("isOrderDetail")
 * a tap picks the address and returns it as "addrInfo".
 */
public class AddressManagerActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Add and edit both use this one request code, and onActivityResult reloads only for this code
     * with RESULT_OK, so a cancelled edit leaves the list as it is.
     */
    private static final int REQUEST_EDIT = 1;
    private boolean isOrderDetail;
    private BaseQuickAdapter<MOrderAddressEntity, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to false, so when the screen is opened from anywhere but the order page,
        // tapping a row does nothing.
        isOrderDetail = getIntent().getBooleanExtra("isOrderDetail", false);
        setTitleBar("收货地址", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        adapter = new BaseQuickAdapter<MOrderAddressEntity, BaseViewHolder>(R.layout.item_address) {
            @Override
            protected void convert(BaseViewHolder helper, MOrderAddressEntity item) {
                // Row 0 is labelled 默认地址 and every other row offers 设为默认; the label depends only
                // on position, so it is correct only while the server lists the default first.
                helper.setText(R.id.tv_name, Utils.getString(item.getName()) + "  " + Utils.getString(item.getMobile()))
                        .setText(R.id.tv_address, Utils.getString(item.getArea()) + " " + Utils.getString(item.getAddress()))
                        .setText(R.id.tv_default, helper.getLayoutPosition() == 0 ? "默认地址" : "设为默认")
                        .addOnClickListener(R.id.tv_default, R.id.tv_edit, R.id.tv_delete);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Outside order selection the whole-row tap is ignored and only the child buttons
                // act.
                if (!isOrderDetail) return;
                setResult(Activity.RESULT_OK, new Intent().putExtra("addrInfo", adapter.getData().get(position)));
                finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                MOrderAddressEntity item = adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.tv_edit) {
                    // Edit uses the same REQUEST_EDIT as add, so a saved edit also triggers a
                    // reload.
                    startActivityForResult(new Intent(AddressManagerActivity.this, EditAddressActivity.class).putExtra("addrInfo", item), REQUEST_EDIT);
                } else if (id == R.id.tv_delete) {
                    change(IDs.M_DEL_SHIPPING_ADDR, item.getId());
                } else if (position != 0) {
                    change(IDs.M_SET_DEFAULT_ADDR, item.getId());
                }
            }
        });
        ((RecyclerView) findViewById(com.seldafen.haowuquanshu.R.id.recycler)).setAdapter(adapter);
        findViewById(R.id.tv_add).setOnClickListener(this);
        request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add)
            startActivityForResult(new Intent(this, EditAddressActivity.class), REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) request();
    }

    private void request() {
        HttpUtil.get(IDs.M_FIND_SHIPPING_ADDR, new BaseResponse<List<MOrderAddressEntity>>() {
            @Override
            public void success(List<MOrderAddressEntity> list) {
                adapter.setNewData(list);
                // The empty hint follows each reply: an empty list shows it and a non-empty one
                // hides it.
                findViewById(R.id.tv_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // After the base class handles the error, only NO_DATA clears the rows and shows
                // the empty hint; other failures keep whatever is already listed.
                if (code != IDs.NO_DATA) return;
                adapter.setNewData(null);
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    /* 删除或设为默认，之后重新加载 */
    private void change(String url, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.postObjNotUseJson(url, map, new BaseResponse<Object>(this, true, false, true) {
            @Override
            public void success(Object data) {
                // Reloads instead of removing or moving the row locally, so after a delete or a
                // default change the new first row picks up the 默认地址 label.
                request();
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // Shows the server's message on top of the base class handling, so the user sees
                // why the delete or default change was refused.
                CustomToast.toastShort(msg);
            }
        });
    }
}
