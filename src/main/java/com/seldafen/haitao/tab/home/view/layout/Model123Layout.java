package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图片广告, four pictures side by side.
 */
public class Model123Layout extends Model112Layout {

    public Model123Layout(Context context) {
        // Four pictures, each 90dp high.
        super(context, 4, 90);
    }
}
