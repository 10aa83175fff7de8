package com.seldafen.haitao.dkvideo;

import android.content.Context;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * The player's bottom bar (play/pause, times, seek bar, full screen), DKPlayer's on-demand
 * control; showBottomProgress(false) drops the thin progress line shown while the bar is hidden.
 */
public class VideoControlView extends VodControlView {

    /**
     * Only the Context constructor is declared, so the view is created in code, not from XML.
     */
    public VideoControlView(Context context) {
        super(context);
    }
}
