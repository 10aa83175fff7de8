package com.seldafen.haitao.swipeback;

import android.app.Activity;

/**
 * Tells the swipe-back helper which screen lies below the current one.
 */
public interface SlideActivityCallback {
    /**
     * Null means no screen lies below, and a swipe never starts.
     */
    Activity getPreviousActivity();
}
