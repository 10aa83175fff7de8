package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图标导航 on the module's picture, four to a row.
 */
public class Model119Layout extends Model1011Layout {

    public Model119Layout(Context context) {
        // Four columns, on the module's icon picture.
        super(context, 4, true);
    }
}
