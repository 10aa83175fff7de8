package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

/**
 * 图标导航, four to a row.
 */
public class Model111Layout extends Model1011Layout {

    public Model111Layout(Context context) {
        // Four columns, on the white background without the module's picture.
        super(context, 4, false);
    }
}
