package com.seldafen.haitao.customview.photoView;

import android.widget.ImageView;

/**
 * Tap on the photo itself; x and y are the tap position as fractions (0..1) of the shown image.
 */
public interface OnPhotoTapListener {
    /**
     * x and y lie in 0..1 only because PhotoView calls this just for taps inside the picture.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
