/*
 * Binds recommended product cards: a Glide image with a default fallback, title, platform, price
 * and an optional promotion badge. The has flag given to setData picks how an empty badge is
 * hidden, invisible and keeping its space when true, gone when false. Items of type 1 hide the
 * divider and coupon and show the price without the promotion title.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class SameRecommendAdapter extends BaseQuickAdapter {
  private boolean has;
  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindItemView(helper,(MHomeItemEntity) item);
  }

  public SameRecommendAdapter() {
    super(R.layout.item_same_recommend_layout);
  }
  public void setData(List<MHomeItemEntity> list,boolean has){
    this.has=has;
    setNewData(list);
  }
  protected void bindItemView(BaseViewHolder helper, MHomeItemEntity mHomeItemEntity) {
    Glide.with(helper.itemView.getContext())
      .load(mHomeItemEntity.getImage()).error(R.mipmap.ic_default)
      .crossFade().into((ImageView)helper.getView(R.id.iv_product_image));
    // setGone shows a view when its flag is true, so price and platform appear only when present.
    helper.setText(com.seldafen.haowuquanshu.R.id.tv_title,Utils.getString(mHomeItemEntity.getTitle()))
       .setGone(R.id.tv_price,mHomeItemEntity.getRmbPrice()!=null)
            .setText(R.id.tv_platform,Utils.getString(mHomeItemEntity.getPlatformName()))
      .setGone(R.id.tv_platform,mHomeItemEntity.getPlatformName()!=null);
    // A promotion without a title hides the badge; one with a title gets a red gradient background
    // and that title as its text.
    if (mHomeItemEntity.getPromotion()!=null){
      if (Utils.isNull(mHomeItemEntity.getPromotion().getTitle())){
            if (has){
              helper.setVisible(R.id.ll_discount,false);
            }else {
              helper.setGone(R.id.ll_discount,false);
            }

      }else {
        helper
          .getView(R.id.ll_discount).setBackground(AppConfig.getGradientDrawable(9,new int[]{
        Color.parseColor("#ff4d59"),Color.parseColor("#f5303f")
      }));
            if (has){
              helper.setVisible(R.id.ll_discount,true);
            }else {
              helper.setGone(R.id.ll_discount,true);
            }

        helper.setText(R.id.tv_discount,mHomeItemEntity.getPromotion().getTitle());

        if (mHomeItemEntity.getType()==1){
          helper.setVisible(R.id.div,false)
                  .setGone(R.id.tv_coupon,false);
        }else {

          helper.setVisible(R.id.div,true)
                  .setGone(R.id.tv_coupon,true);
        }
      }

    }else {
      // Without a promotion the badge is always made invisible, whatever has says.
      helper.setVisible(R.id.ll_discount,false) ;
    }
    // Type 1 prices ignore the promotion; other types pass its title, or null when there is none.
    if (mHomeItemEntity.getType()==1){
      helper.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(mHomeItemEntity.getRmbPrice(),null));
    }else {
      helper.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(mHomeItemEntity.getRmbPrice(),
              mHomeItemEntity.getPromotion() == null ? null : mHomeItemEntity.getPromotion().getTitle()));
    }

  }
}
