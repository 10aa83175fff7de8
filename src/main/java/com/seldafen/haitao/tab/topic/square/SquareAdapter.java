/*
 * Binds community recommendation items to two row layouts in a multi-type list: type 1 is a post
 * card with an image, a forwarding user and a like count, and type 7 is a coloured banner card
 * with a title and a sub title. convert hands each row to bindItemView, which picks the binder
 * from the holder's view type, so any other view type is left unbound by the switch.
 */
package com.seldafen.haitao.tab.topic.square;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.LCardView;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.tab.topic.bean.CommunityRecommendContentModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 广场
 */
public class SquareAdapter extends BaseMultiItemQuickAdapter<CommunityRecommendContentModule, BaseViewHolder> {

    /**
     * Starts with no data; each addItemType call pairs an item type value with its row layout, and
     * the item's own type decides which layout the base adapter inflates for it.
     */
    public SquareAdapter() {
        super(null);
        addItemType(1, R.layout.item_recommend_child1);
        addItemType(7, R.layout.item_recommend_child7);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityRecommendContentModule item) {
        bindItemView(helper, item);

    }

    protected void bindItemView(BaseViewHolder holder, final CommunityRecommendContentModule module) {

        // The holder's view type equals the item type registered in the constructor, so this
        // switch only needs the two registered values.
        switch (holder.getItemViewType()) {
            case 1:
                bindView(holder, module);
                break;
            case 7:
                bindBannerView(holder, module);
                break;
        }
    }

    private void bindBannerView(BaseViewHolder holder, CommunityRecommendContentModule module) {
        LCardView lcCard = holder.getView(R.id.lc_card);
        String bg = module.getIcon();
        try {
            // The card colour comes from the item's icon field, and an empty value falls back to
            // the fixed hex colour. A string that Color.parseColor cannot read throws, is caught
            // here, and the card keeps whatever colour the recycled holder already had.
            lcCard.setCardBackgroundColor(Color.parseColor(!Utils.isNull(bg) ? bg : "#c5b6a1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title id comes from the com.seldafen.haowuquanshu R class, while the rest of this class
        // uses com.seldafen.haitao.R.
        holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(module.getTitle()));
        holder.setText(R.id.tv_num, Utils.getString(module.getSubTitle()));
    }


    private void bindView(BaseViewHolder holder, final CommunityRecommendContentModule module) {
        // Registers the like view with the adapter's child-click mechanism, so taps on it reach
        // the host's child click listener rather than the row click.
        holder.addOnClickListener(R.id.tv_praise);
        holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(module.getIntroduction()));
        List<String> images = module.getImages();
        //显示单图
        if (!Utils.isNull(images)) {
            // Only the first image of the list is shown, and a failed load falls back to the
            // default mipmap.
            Glide.with(holder.itemView.getContext()).load(images.get(0)).error(R.mipmap.ic_default).crossFade().into((ImageView) holder.getView(R.id.iv_product_image));
        } else {
            Glide.with(holder.itemView.getContext()).load(R.mipmap.ic_default).crossFade().into((ImageView) holder.getView(R.id.iv_product_image));
        }
        UserForwardModule userForward = module.getUserForward();
        // With no forward user, the name is cleared and the logo is the default, so a recycled
        // holder does not show the previous row's values.
        if (userForward != null) {
            holder.setText(R.id.tv_name, Utils.getString(userForward.getTitle()));
            Glide.with(holder.itemView.getContext()).load(userForward.getImage()).error(R.mipmap.ic_default).into((ImageView) holder.getView(R.id.iv_logo));

        } else {
            holder.setText(R.id.tv_name, "");
            Glide.with(holder.itemView.getContext()).load(R.mipmap.ic_default).into((ImageView) holder.getView(R.id.iv_logo));
        }
        //处理赞的样式
        // A post without a like shows no count and no icon, as a new row does.
        holder.setText(R.id.tv_praise, "");
        ((TextView) holder.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Every behavior is checked; if several LIKE entries exist, the last one wins because each
        // overwrites the text and the icon. An empty title or "-1" is written back into the model
        // as "0", so the item keeps that value afterwards; for example "-1" shows as "0". The
        // filled icon is chosen when getDone is true, the outline icon otherwise.
        List<BehaviorModule> behaviors = module.getBehaviors();
        if (behaviors != null && !behaviors.isEmpty()) {
            for (BehaviorModule behavior : behaviors) {
                if (behavior.getBehaviorType() == UserBehaviorType.LIKE) {
                    if (TextUtils.isEmpty(behavior.getTitle()) || TextUtils.equals(behavior.getTitle(), "-1"))
                        behavior.setTitle("0");
                    holder.setText(R.id.tv_praise, behavior.getTitle());
                    ((TextView) holder.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(
                            behavior.getDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                }
            }
        }

    }
}
