package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图片广告, three pictures side by side.
 */
public class Model120Layout extends Model112Layout {

    public Model120Layout(Context context) {
        // Three pictures, each 120dp high.
        super(context, 3, 120);
    }
}
