/*
 * Data-binding adapters. image_url loads a URL into an ImageView with Glide, using a default image
 * as both placeholder and error image. background parses a colour string and applies it to a
 * LinearLayout.
 */
package com.seldafen.haitao.act.forward.viewmodel;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;

public class ImageHelper {

    @BindingAdapter("image_url")
    public static void loadImage(ImageView view,String imageUrl){
        Glide.with(view.getContext()).load(imageUrl).crossFade().placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(view);
    }

    @BindingAdapter("background")
    public static void setBackGroundColor(LinearLayout linearLayout,String backGround){
        try {
            // A null colour falls back to white. An unparsable string makes parseColor throw; the
            // exception is caught and printed, and the previous background is kept.
            if (backGround==null)
                backGround="#FFFFFF";
            linearLayout.setBackgroundColor(Color.parseColor(backGround));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
