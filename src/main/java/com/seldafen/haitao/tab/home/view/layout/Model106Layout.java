/*
 * A horizontal headline strip: the first item supplies only the icon image, and the remaining
 * items are paired two per CVHeadLinesItem, whose views go to the marquee view to scroll. Each
 * setData call builds a new view list and replaces the marquee's contents with it.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CVUPMarqueeView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.view.CVHeadLinesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 头条 布局
 */
public class Model106Layout extends LinearLayout implements HomeModelBase {
    private ImageView ivHeadIcon;
    private CVUPMarqueeView cvupMarqueeView;

    public Model106Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Model106Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.home_type_head_lines, this, true);
        ivHeadIcon = findViewById(R.id.iv_head_icon);
        cvupMarqueeView = findViewById(R.id.cv_upmarquee);
    }

    @Override
    public void setData(boolean needMargin, int marginSize,MHomeModelEntity entity) {
        if (entity == null || entity.getData() == null
                || entity.getData().isEmpty()) {
            return;
        }
        List<MHomeItemEntity> data = entity.getData();

        // A marginSize of zero or less falls back to an 8dp bottom margin.
        if (needMargin) {
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }

        // Item 0 is used only for this icon and never appears in the marquee.
        HttpUtil.getImage(data.get(0).getImageUrl(), ivHeadIcon, 0);

        List<View> headLinesItems = new ArrayList<>();
        Context context = getContext();
        // Pairs start at index 1: 6 items give pairs (1,2), (3,4) and (5,null), so three views;
        // the last view gets null when the remaining count is odd, and a single-item list gives no
        // views.
        for (int i = 1; i < data.size(); i += 2) {
            CVHeadLinesItem item = new CVHeadLinesItem(context);
            MHomeItemEntity item1 = data.get(i);
            MHomeItemEntity item2 = data.size() > i + 1 ? data.get(i + 1) : null;
            item.setData(item1, item2);
            headLinesItems.add(item);
        }

        cvupMarqueeView.setViews(headLinesItems);
    }
}
