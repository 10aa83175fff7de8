package com.seldafen.haitao.act.product.helper;

import android.text.TextUtils;

import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;

import java.util.List;

/**
 * SKU choice of a product. A SKU's skuInfo is the ids of its property values joined by "," in
 * property order; a choice in progress has an empty place for each property not chosen yet.
 */
public class ProductUtils {

    /**
     * The SKU of the chosen values, or null while a property is unchosen or no SKU matches.
     */
    public static SkuListEntity getIsChooseSkuList(ProductDetailEntity product) {
        // Without a SKU list nothing can match.
        if (product == null || product.getSkuList() == null) return null;
        // With colour c1 chosen and size not, info is "c1,", which equals no SKU's skuInfo.
        String info = getIsChooseSkuInfo(product.getPropertyList());
        for (SkuListEntity sku : product.getSkuList()) {
            if (TextUtils.equals(info, sku.getSkuInfo())) return sku;
        }
        return null;
    }

    /**
     * Tapping a chosen value unchooses it; tapping another chooses it alone in its property.
     */
    public static void updateSkuCheckStatus(int propertyIndex, int valueIndex, List<PropertyListEntity> properties) {
        List<ValuesEntity> values = properties.get(propertyIndex).getValues();
        // Tapping toggles the value.
        boolean choose = !values.get(valueIndex).isChoose();
        // Keeps at most one chosen value per property.
        for (int i = 0; i < values.size(); i++) values.get(i).setChoose(choose && i == valueIndex);
    }

    public static String getIsChooseSkuInfo(List<PropertyListEntity> properties) {
        StringBuilder info = new StringBuilder();
        for (int i = 0; properties != null && i < properties.size(); i++) {
            // The comma comes before every property but the first, so an unchosen one leaves an
            // empty place. With 3 properties and only s2 chosen, the result is ",s2,".
            if (i > 0) info.append(',');
            List<ValuesEntity> values = properties.get(i).getValues();
            for (int j = 0; values != null && j < values.size(); j++) {
                if (values.get(j).isChoose()) info.append(values.get(j).getId());
            }
        }
        return info.toString();
    }

    /**
     * Enables, in every property but the one just tapped (propertyId), the values that some SKU
     * has together with the values chosen in the other properties.
     */
    public static void updateSkuEnableStatu(ProductDetailEntity product, String propertyId, String chooseSkuInfo) {
        List<PropertyListEntity> properties = product.getPropertyList();
        if (properties == null || product.getSkuList() == null) return;
        // A limit of -1 keeps trailing empty places: "a1,," splits into 3 places, not 1.
        String[] chosen = chooseSkuInfo.split(",", -1);
        for (int p = 0; p < properties.size(); p++) {
            PropertyListEntity property = properties.get(p);
            // The tapped property keeps its flags.
            if (TextUtils.equals(propertyId, property.getId()) || property.getValues() == null) continue;
            for (ValuesEntity value : property.getValues()) {
                boolean enable = false;
                for (SkuListEntity sku : product.getSkuList()) {
                    String[] ids = sku.getSkuInfo() == null ? new String[0] : sku.getSkuInfo().split(",", -1);
                    // A SKU counts only if it has one id per property and this value's id at place
                    // p.
                    boolean match = ids.length == properties.size() && TextUtils.equals(ids[p], value.getId());
                    for (int i = 0; match && i < ids.length; i++) {
                        // An empty or absent place is a property not chosen yet, and it matches
                        // any id.
                        if (i != p && i < chosen.length && !chosen[i].isEmpty() && !chosen[i].equals(ids[i])) match = false;
                    }
                    if (match) {
                        enable = true;
                        break;
                    }
                }
                // A value that no SKU matches is disabled; with an empty SKU list, all values are
                // disabled.
                value.setEnable(enable);
            }
        }
    }
}
