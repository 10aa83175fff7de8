package com.seldafen.haitao.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * The colour with its alpha scaled by fraction (0 transparent, 1 unchanged).
     */
    public static int changeAlpha(int color, float fraction) {
        // Truncates: alpha 255 at 0.5 gives 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
