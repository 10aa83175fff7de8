package com.seldafen.haitao.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.customview.CustomToast;

/**
 * Screen sizes, shape drawables and small helpers used all over the app, plus the switches the
 * app-config answer (web/app-examine) sets at start.
 */
public class AppConfig {
    /**
     * These stay null until the app-config answer is copied in, so readers must allow null.
     */
    public static String globalSiteLinkShow, type, communityShow, hiddenTabs;

    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel. At density 3, 1.5dp is 4.5 + 0.5, which gives 5px. The
        // device metrics are used, not any app-level override.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looked up by name in the android package. 0 when the lookup finds nothing.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * A rounded rectangle, filled with the colour or (fill false) outlined 1dp in it.
     */
    public static Drawable getRoundShape(float radius, int color, boolean fill) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp2px(radius));
        if (fill) shape.setColor(color);
        else shape.setStroke(dp2px(1), color);
        return shape;
    }

    public static Drawable getRoundShape(float radius, int color) {
        return getRoundShape(radius, color, true);
    }

    public static Drawable getRoundRimShape(float radius, int color) {
        return getRoundShape(radius, color, false);
    }

    public static Drawable getCircleShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    /**
     * A left-to-right gradient with rounded corners (an array, not varargs: Kotlin passes
     * IntArrays).
     */
    public static GradientDrawable getGradientDrawable(float radius, int[] colors) {
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        shape.setCornerRadius(dp2px(radius));
        return shape;
    }

    /**
     * The same with its own radius per corner: top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getGradientDrawable(int[] colors, float tl, float tr, float br, float bl) {
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Each corner takes an x and a y radius, so each value appears twice, in the order tl, tr,
        // br, bl.
        shape.setCornerRadii(new float[]{dp2px(tl), dp2px(tl), dp2px(tr), dp2px(tr),
                dp2px(br), dp2px(br), dp2px(bl), dp2px(bl)});
        return shape;
    }

    /**
     * The first drawable while selected or pressed, the second otherwise.
     */
    public static StateListDrawable stateDrawable(int pressedRes, int normalRes) {
        Context context = AppGlobal.getInstance();
        Drawable pressed = ContextCompat.getDrawable(context, pressedRes);
        StateListDrawable drawable = new StateListDrawable();
        // States are matched in order and the first match wins. The empty set matches anything, so
        // it has to stay last.
        drawable.addState(SELECTED, pressed);
        drawable.addState(PRESSED, pressed);
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return drawable;
    }

    public static ColorStateList colorSelect(int selected, int normal) {
        // Same order rule here: the empty set is the fallback and must come last.
        return new ColorStateList(new int[][]{SELECTED, PRESSED, {}}, new int[]{selected, selected, normal});
    }

    /**
     * Opens a mail app on the address, with the text as body if given.
     */
    public static void sendMail(Context context, String address, String text) {
        // ACTION_SENDTO with mailto: offers only apps that handle mail. NEW_TASK lets a
        // non-activity context start the chooser.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A long press on the view copies its text.
     */
    public static void setCopyTxt(final TextView view) {
        view.setOnLongClickListener(v -> {
            if (copyTxt(v.getContext(), view.getText().toString())) CustomToast.toastShort("已复制");
            return true;
        });
    }

    public static boolean copyTxt(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service gives false, so setCopyTxt shows no toast.
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
