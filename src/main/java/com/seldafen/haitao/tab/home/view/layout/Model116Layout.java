package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图片广告, two pictures side by side.
 */
public class Model116Layout extends Model112Layout {

    public Model116Layout(Context context) {
        // Two pictures, each 100dp high.
        super(context, 2, 100);
    }
}
