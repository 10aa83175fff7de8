/*
 * Converts dp to pixels and reads screen, view and status bar sizes from the resources and display
 * metrics of the context or activity passed in.
 */
package com.seldafen.haitao.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height the view wants, measured now even if it is not laid out yet.
     */
    public static int getMeasuredHeight(View view) {
        // A size of 0 with UNSPECIFIED lets the view take the height it wants; the measure call
        // replaces any size measured earlier.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        // The system dimen is looked up by name; when it is not found the id is 0 and the height
        // is taken as 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
