/*
 * Builds a vertical block of a title and a grid of icons backed by IconGridAdapter, with the
 * column count and whether to use the module's picture as background fixed by the constructor the
 * subclasses call. setType only passes the page type on to the adapter. setData sets the bottom
 * margin, the title and the grid items, and when skin is on loads the module's icon picture as the
 * background once Glide delivers it.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.IconGridAdapter;
import com.seldafen.haitao.util.Utils;

/**
 * 图标导航: the module's title and its icons five to a row (IconGridAdapter); a tap logs the event of
 * the page type given by setType and opens the icon's target. Models 111, 117 and 119 are the
 * same grid with four or five columns, 117 and 119 on the module's picture (icon).
 */
public class Model1011Layout extends LinearLayout implements HomeModelBase {
    private final IconGridAdapter adapter = new IconGridAdapter();
    private final TextView titleView;
    /**
     * When true, setData loads the module's icon picture and sets it as this block's background,
     * replacing the white one.
     */
    private final boolean skin;

    public Model1011Layout(Context context) {
        this(context, 5, false);
    }

    protected Model1011Layout(Context context, int columns, boolean skin) {
        super(context);
        this.skin = skin;
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(15);
        titleView.setPadding(AppConfig.dp2px(12), AppConfig.dp2px(10), 0, 0);
        addView(titleView);
        // The grid is measured AT_MOST Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
        // hold, so it takes the full height of all its rows.
        GridView grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // All rows: the page list scrolls, not the grid.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(columns);
        grid.setPadding(0, AppConfig.dp2px(10), 0, AppConfig.dp2px(10));
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this so the type can be set in the same expression that creates the layout.
     */
    public Model1011Layout setType(int type) {
        adapter.setType(type);
        return this;
    }

    @Override
    public void setData(boolean needMargin, int marginSize, MHomeModelEntity entity) {
        // A null entity or empty list keeps what the block already shows.
        if (entity == null || Utils.isNull(entity.getData())) {
            return;
        }
        if (needMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A margin of 0 or less falls back to 8dp below the block.
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }
        titleView.setText(entity.getTitle());
        // An empty title hides the text view so the grid starts at the top of the block.
        titleView.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
        adapter.setData(entity.getData());
        if (skin && !TextUtils.isEmpty(entity.getIcon())) {
            // The background changes only when the image arrives, after setData has returned.
            Glide.with(getContext()).load(entity.getIcon()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    setBackground(resource);
                }
            });
        }
    }
}
