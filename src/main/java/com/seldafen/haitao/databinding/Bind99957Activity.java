package com.seldafen.haitao.databinding;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99957Activity;
import com.seldafen.haitao.act.forward.viewmodel.ImageHelper;
import com.seldafen.haitao.act.forward.viewmodel.Second99957ViewModel;

/**
 * Binding of layout activity_second99957, written by hand in place of generated data binding:
 * the banner (iv_banner) shows viewModel.imageUrl and opens viewModel.banner through
 * click.imageClick; the edit icon (iv_edit) calls click.ivEditClick.
 */
public class Bind99957Activity {
    /**
     * Null until setClick is called. Clicks before that do nothing.
     */
    private Second99957Activity click;

    public Bind99957Activity(AppCompatActivity activity, Second99957ViewModel viewModel) {
        ImageView banner = activity.findViewById(R.id.iv_banner);
        // Observed with the activity as lifecycle owner, so the observer is dropped when the
        // activity is destroyed.
        viewModel.getImageUrl().observe(activity, url -> ImageHelper.loadImage(banner, url));
        banner.setOnClickListener(v -> {
            // The banner value is read when clicked, not when bound.
            if (click != null) click.imageClick(viewModel.getBanner().getValue());
        });
        activity.findViewById(R.id.iv_edit).setOnClickListener(v -> {
            if (click != null) click.ivEditClick();
        });
    }

    public Second99957Activity getClick() {
        return click;
    }

    public void setClick(Second99957Activity click) {
        this.click = click;
    }
}
