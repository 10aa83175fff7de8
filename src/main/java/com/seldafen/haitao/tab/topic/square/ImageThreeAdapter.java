/*
 * Binds topic thumbnails. Each picture's height is sized from the screen width before the url or
 * path is loaded.
 */
package com.seldafen.haitao.tab.topic.square;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;

/**
 * Square thumbnails of a topic card, three to a row.
 */
public class ImageThreeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageThreeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.image);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Height is a third of the screen width less 30dp. On a 1080px screen at 3x density: (1080
        // - 90) / 3 = 330px.
        params.height = (AppConfig.getWidth() - AppConfig.dp2px(30)) / 3;
        image.setLayoutParams(params);
        HttpUtil.getImage(item, image, 0);
    }
}
