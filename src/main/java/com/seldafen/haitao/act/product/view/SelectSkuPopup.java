/*
 * Wraps a focusable PopupWindow that lets the user pick one value for each SKU property and then
 * confirm the action the popup was opened for. Before building the list, the constructor sets the
 * choose and enable flags on the product's own value objects. It then hands the product and
 * properties to SKUSelectAdapter, which reports each choice back; every report rebuilds the
 * summary line and image through updateChoose. The owner learns of confirms, selection changes and
 * show or hide through ISelectSKUListener, which must be set before show for the shown event to
 * arrive.
 */
package com.seldafen.haitao.act.product.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.adapter.SKUSelectAdapter;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Popup over the product's bottom bar to choose a SKU (property by property) and confirm the
 * action it was opened for.
 */
public class SelectSkuPopup {

    /**
     * The action that opened the popup. Only Join2Cart changes the confirm label; the type is
     * passed back unchanged in onConfirm and showOrHide.
     */
    public enum SelectSkuPopType {
        Join2Cart, SingleBuy, BuyNow, GroupBuy
    }

    public interface ISelectSKUListener {
        void onConfirm(SelectSkuPopType popType);

        /* 规格选择变化 */
        void onRefresh();

        /**
         * Called with true from show and with false from the dismiss listener, so every way the
         * popup closes reports the hide. That includes outside taps, back presses and the close
         * button.
         */
        void showOrHide(boolean isShow, SelectSkuPopType popType);
    }

    private final PopupWindow popupWindow;
    private final ProductDetailEntity product;
    private final SelectSkuPopType popType;
    private final View bottomView;
    private final ImageView ivImage;
    private final TextView tvChoose;
    /**
     * May stay null; every call site checks it, so a popup without a listener still opens and
     * closes.
     */
    private ISelectSKUListener listener;

    public SelectSkuPopup(Activity activity, ProductDetailEntity product, SelectSkuPopType popType, View bottomView) {
        this.product = product;
        this.popType = popType;
        this.bottomView = bottomView;
        View root = LayoutInflater.from(activity).inflate(R.layout.select_sku_popup, null, false);
        // The last argument makes the popup focusable, so it takes touch and key input, including
        // the back press that dismisses it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup; a transparent one keeps
        // the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.showOrHide(false, SelectSkuPopup.this.popType);
            }
        });
        ivImage = root.findViewById(R.id.iv_product_image);
        tvChoose = root.findViewById(R.id.tv_choose);
        ((TextView) root.findViewById(R.id.tv_price)).setText("¥" + Utils.getString(product.getRMBPrice()));
        ((TextView) root.findViewById(R.id.tv_confirm)).setText(popType == SelectSkuPopType.Join2Cart ? "加入购物车" : "确定");
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only forwards the type; closing the popup and judging the selection are
                // left to the listener.
                if (listener != null) listener.onConfirm(SelectSkuPopup.this.popType);
            }
        });

        List<PropertyListEntity> properties = product.getPropertyList();
        // Stays true only while every property with values has exactly one value. Properties with
        // null values are skipped, and no properties at all also leave it true. For example, sizes
        // [S] with colours [red] stay true, but sizes [S, M] make it false.
        boolean allSingle = true;
        for (int i = 0; properties != null && i < properties.size(); i++) {
            List<ValuesEntity> values = properties.get(i).getValues();
            if (values == null) continue;
            // a property with one value is chosen for the user
            if (values.size() == 1) values.get(0).setChoose(true);
            else allSingle = false;
            // With no SKU list every value is made selectable; with a SKU list, enable is left to
            // the call below.
            if (product.getSkuList() == null) for (ValuesEntity value : values) value.setEnable(true);
        }
        // With a SKU list, the enable flags are computed from the values already chosen. Those
        // include the single-value properties preset above and any choice left on the product's
        // values from before.
        if (product.getSkuList() != null) ProductUtils.updateSkuEnableStatu(product, null, ProductUtils.getIsChooseSkuInfo(properties));

        RecyclerView recycler = root.findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        SKUSelectAdapter adapter = new SKUSelectAdapter();
        adapter.setChooseSkuListener(new SKUSelectAdapter.OnChooseSkuListener() {
            @Override
            public void onChooseSku(int propertyIndex, int valueIndex) {
                // Each pick rebuilds the summary and image, then notifies the owner through
                // onRefresh.
                updateChoose();
                if (listener != null) listener.onRefresh();
            }

            @Override
            public void onAllSingle() {
                // Only the summary and image are rebuilt here; the owner is not told through
                // onRefresh.
                updateChoose();
            }
        });
        recycler.setAdapter(adapter);
        adapter.setData(product, properties, allSingle, root);
        // Runs once so the popup opens with the preset single values already in the summary and
        // the matching image shown.
        updateChoose();
    }

    /* 已选规格与对应图片 */
    private void updateChoose() {
        StringBuilder text = new StringBuilder();
        List<PropertyListEntity> properties = product.getPropertyList();
        for (int i = 0; properties != null && i < properties.size(); i++) {
            List<ValuesEntity> values = properties.get(i).getValues();
            for (int j = 0; values != null && j < values.size(); j++) {
                // Chosen names are joined in property order, each followed by a space. Red and M
                // give "red M ", which the next line trims to "已选：red M".
                if (values.get(j).isChoose()) text.append(values.get(j).getName()).append(' ');
            }
        }
        // When nothing is chosen, the hint 请选择规格 is shown instead.
        tvChoose.setText(text.length() == 0 ? "请选择规格" : "已选：" + text.toString().trim());
        SkuListEntity sku = ProductUtils.getIsChooseSkuList(product);
        // The chosen SKU's images are preferred. If no SKU matches, or the matching SKU has no
        // images, the product's own images are used.
        List<String> images = sku != null && !Utils.isNull(sku.getImageList()) ? sku.getImageList() : product.getImageList();
        // Only the first image is loaded; with no images at all the previous picture stays.
        if (!Utils.isNull(images)) HttpUtil.getImage(images.get(0), ivImage, 0);
    }

    public void setSelectSkuListener(ISelectSKUListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        // The y offset equals the bottom bar's height, which lifts the popup just above the bar.
        // The bar must already be laid out, or its height is 0 and the popup covers it.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, bottomView.getHeight());
        if (listener != null) listener.showOrHide(true, popType);
    }

    public void dismiss() {
        // The dismiss listener set in the constructor fires from here too, so callers need not
        // report the hide themselves.
        popupWindow.dismiss();
    }
}
