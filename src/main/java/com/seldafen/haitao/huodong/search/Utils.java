/*
 * Static keyboard helpers for the search screens, grouped in the nested KeyBoardUtils class.
 */
package com.seldafen.haitao.huodong.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers of the search screens.
 */
public class Utils {

    /**
     * Shows or hides the soft keyboard for a text field.
     */
    public static class KeyBoardUtils {

        public static void openKeyboard(View view) {
            // Focus comes first, because the input method shows the keyboard for the focused view.
            // SHOW_IMPLICIT is a request that the system may ignore.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

        public static void closeKeyboard(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides through the view's window token, so the view must be attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
