/*
 * Lays out up to a fixed number of pictures in one row, each taking an equal share of the width at
 * a fixed height. Subclasses choose the count and height through the protected constructor. Each
 * setData throws away the old pictures and builds new ImageViews, each opening the target of its
 * own item on tap.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.Utils;

/**
 * 图片广告: the module's first picture across the width; a tap opens its target. Models 116, 120
 * and 123 put 2, 3 and 4 pictures side by side.
 */
public class Model112Layout extends LinearLayout implements HomeModelBase {
    /**
     * Most pictures shown in the row; extra items in the module are ignored.
     */
    private final int columns;
    /**
     * Height of each picture in dp, turned into pixels when the picture is added.
     */
    private final int heightDp;

    public Model112Layout(Context context) {
        this(context, 1, 120);
    }

    protected Model112Layout(Context context, int columns, int heightDp) {
        super(context);
        this.columns = columns;
        this.heightDp = heightDp;
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setData(boolean needMargin, int marginSize, MHomeModelEntity entity) {
        // A null entity or empty list keeps the pictures already shown.
        if (entity == null || Utils.isNull(entity.getData())) {
            return;
        }
        if (needMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A margin of 0 or less falls back to 8dp below the row.
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }
        // The old pictures are removed first so binding again does not append a second set.
        removeAllViews();
        // With 3 columns and 2 items only 2 pictures are made, each half the width; with 5 items
        // only the first 3 are shown.
        for (int i = 0; i < Math.min(columns, entity.getData().size()); i++) {
            final MHomeItemEntity item = entity.getData().get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> SecondForwardHelper.forward(v.getContext(),
                    item.getForwardWeb(), item.getForwardUrl(), item.getShare()));
            // Width 0 with weight 1 splits the row equally among the pictures actually added.
            addView(image, new LayoutParams(0, AppConfig.dp2px(heightDp), 1));
            HttpUtil.getImage(item.getImageUrl(), image, R.mipmap.ic_default);
        }
    }
}
