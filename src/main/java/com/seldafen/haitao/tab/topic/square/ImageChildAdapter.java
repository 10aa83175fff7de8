package com.seldafen.haitao.tab.topic.square;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;

/**
 * Pictures of a post card: one picture is shown wide, two or three as squares side by side.
 */
public class ImageChildAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public ImageChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        ImageView image = helper.getView(R.id.image);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Guards against a zero or negative span, which would break the division below.
        int span = Math.max(item.getSpanCount(), 1);
        // the card content is the screen width less 15dp on each side
        int width = (AppConfig.getWidth() - AppConfig.dp2px(30)) / span;
        // Example on a 1080 px screen at 3x, where 30dp is 90 px: span 3 gives 990 / 3 = 330 px
        // squares. Span 1 gives 990 px wide and 990 * 9 / 16 = 556 px high.
        params.height = span == 1 ? width * 9 / 16 : width;
        // Set back so the recycled view picks up the new height.
        image.setLayoutParams(params);
        HttpUtil.getImage(item.getPath(), image, 0);
    }
}
