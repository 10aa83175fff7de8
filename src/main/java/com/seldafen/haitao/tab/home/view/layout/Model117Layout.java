package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图标导航 on the module's picture, five to a row.
 */
public class Model117Layout extends Model1011Layout {

    public Model117Layout(Context context) {
        // Five columns, on the module's icon picture.
        super(context, 5, true);
    }
}
