/*
 * Inflates title_bar_layout into itself and keeps its three views for callers to change through
 * the getters. The back button's click calls ActManager.instance().popActivity().
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;

/**
 * Title bar with a back button on the left, a centred title and a text on the right. The back
 * button closes the current page.
 */
public class TitleBarLayout extends RelativeLayout {

    private final View leftButton;
    private final TextView title;
    private final TextView rightText;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout; the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this, true);
        leftButton = findViewById(R.id.title_bar_left);
        title = findViewById(R.id.title_bar_title);
        rightText = findViewById(R.id.title_bar_right);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
    }

    public TextView getTitle() {
        return title;
    }

    public View getLeftButton() {
        return leftButton;
    }

    /**
     * The right text is returned typed as View; callers cast it to TextView to change its text.
     */
    public View getRightText() {
        return rightText;
    }
}
