/*
 * Fills the header of a product detail page, a vertical LinearLayout inflated from one layout,
 * with data from a ProductDetailEntity. updateData keeps the entity and fills the image strip and
 * banner, the title, the corner marks, the price, the discount tag, the promotions, the group-buy
 * section, the brand, the self-support or platform block, the description and the "want to buy"
 * block, in that order. getImgList groups images from property values, falling back to SKU images,
 * and updateImgList turns the groups into a tappable strip that swaps the banner's pictures.
 * Several sections are only ever switched to visible, so their state carries over between calls to
 * updateData. freeMemory clears the stored entity and releases the child views that support it.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.ImageListAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.ImgListEntity;
import com.seldafen.haitao.act.product.model.entity.PostageListEntity;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.SlideRecyclerView;
import com.seldafen.haitao.customview.banner.MBannerEntity;
import com.seldafen.haitao.customview.banner.banner.CVBanner;
import com.seldafen.haitao.huodong.common.ImgListDecoration;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProductTitleView extends LinearLayout {
    private CVBanner banner;
    private SlideRecyclerView imageRecyclerView;
    private CustomTextView tvProductName;
    private CustomTextView tvProductPrice;
    private CustomTextView tvProductDiscount;
    private CustomTextView tvPoints;
    private IntroduceView introduceView;
    private EnsureView ensureView;
    private GrowGrassView wantBuyView;
    private SameRecommendView sameRecommendView;
    private CustomTextView tvDiscount;
    private LinearLayout llPromotion;
    private PromotionView promotionView;
    private LinearLayout llBill;
    private BillGoodsView billGoodsView;
    private BillRuleView billRuleView;
    private BrandsInfoView brandsInfoView;
    private PlatformView productPlatformView;
    private ImageView ivWelfare;
    /**
     * Holds the last entity given to updateData, including null; freeMemory resets it to null.
     */
    ProductDetailEntity productDetail;
    private LinearLayout llWelfare;
    private SelfSupportView selfSupportInfo;

    public ProductTitleView(Context context) {
        super(context);
        initViews(context);
    }


    public ProductTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Both constructors call this once, so the item decoration and the backgrounds below are set
     * up once per instance. The layout is attached to this view, which is why every findViewById
     * after the inflate finds its child.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_title_view, this, true);
        banner = findViewById(R.id.banner);
        imageRecyclerView = findViewById(R.id.cv_img_list);
        imageRecyclerView.addItemDecoration(new ImgListDecoration(AppConfig.dp2px(5)));
        tvProductDiscount = findViewById(R.id.tv_product_discount);
        // The discount tag's background is built here once, so updateData only changes the tag's
        // text and visibility.
        tvProductDiscount.setBackground(AppConfig.getRoundShape(1, 0xfffde0e0));
        ivWelfare = findViewById(R.id.iv_welfare);
        llWelfare = findViewById(R.id.ll_welfare);
        tvProductName = findViewById(R.id.tv_product_name);
        AppConfig.setCopyTxt(tvProductName);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvPoints = findViewById(R.id.tv_points);
        llPromotion = findViewById(R.id.ll_promotion);
        llBill = findViewById(R.id.ll_bill);
        promotionView = findViewById(R.id.product_promotion_view);
        productPlatformView = findViewById(R.id.product_platform_view);
        introduceView = findViewById(R.id.product_introduce_view);
        tvDiscount = findViewById(R.id.tv_discount);
        ensureView = findViewById(R.id.ensure_view);
        wantBuyView = findViewById(R.id.product_want_buy_view);
        billGoodsView = findViewById(R.id.cv_bill_product);
        billRuleView = findViewById(R.id.cv_bill_rule);
        brandsInfoView = findViewById(R.id.cv_brands);
        selfSupportInfo = findViewById(R.id.cv_self_support_info);
        sameRecommendView = findViewById(R.id.same_recommend_view);
        // Five container sections share the same rounded white background with a radius of 6.
        llPromotion.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
        llBill.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
        brandsInfoView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
        productPlatformView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
        sameRecommendView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
    }

    /**
     * A null entity is still stored, and the method then returns with every view left as it was.
     * Otherwise each call logs the P007_07 event before any view is touched.
     */
    public void updateData(ProductDetailEntity productDetail) {
        this.productDetail = productDetail;
        if (this.productDetail == null) return;
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_07);

        // The similar-products request only goes out while the switch is on; when it is off, that
        // view keeps whatever it showed before.
        if (productDetail.isCategoryRecommendSwitch()) {
            sameRecommendView.requestData(this.productDetail.getPlatformId(), this.productDetail.getBrandId(), this.productDetail.getCategoryId(), this.productDetail.getGender());
        }
        // Images are refreshed before the price branch, which can return early, so the banner and
        // strip update for every non-null entity.
        updateImgList(productDetail);
        //商品名称
        if (!Utils.isNull(this.productDetail.getTitle())) {
            tvProductName.setCustomText(this.productDetail.getTitle());
            tvProductName.setVisibility(VISIBLE);
        }
        //右上角角标
        if (!TextUtils.isEmpty(this.productDetail.getCornerMark())) {
            tvDiscount.setText(this.productDetail.getCornerMark());
            tvDiscount.setVisibility(VISIBLE);
            // The corner mark gets a red gradient with a radius of 4. In group buy the saving text
            // and the dark background set further down replace both its text and this background.
            tvDiscount.setBackground(AppConfig.getGradientDrawable(4, new int[]{Color.parseColor("#ff4d5a"), Color.parseColor("#f52a39")}));
        }
        //右上角角标1
        if (!TextUtils.isEmpty(this.productDetail.getCornerMark1())) {
            tvPoints.setText(this.productDetail.getCornerMark1());
            tvPoints.setVisibility(VISIBLE);
            tvPoints.setBackground(AppConfig.getGradientDrawable(4, new int[]{Color.parseColor("#ffeed7"), Color.parseColor("#ffedd7")}));
        }
        //商品价格
        String rmbPrice = this.productDetail.getRMBPrice();
        String currency = this.productDetail.getPriceSuffix();
        // Original price is normalised to "" so setGoodPrice below sees one form of none.
        String originPrice = TextUtils.isEmpty(this.productDetail.getRMBOriginalPrice()) ? "" : this.productDetail.getRMBOriginalPrice();
        // The price view is only ever made visible here and is never hidden, so an empty price
        // keeps the previous visibility.
        if (!Utils.isNull(rmbPrice)) {
            tvProductPrice.setVisibility(VISIBLE);
        }
        //福利
        updateWelfare(this.productDetail.getAds());
        // In group buy the promotions come from getGroupBuyPromotion, otherwise from getPromotion,
        // and the branch also decides how the price text is built.
        List<PromotionEntity> promotions = null;
        if (productDetail.getGroupBuy() != null) {
            promotions = productDetail.getGroupBuyPromotion();
            tvProductDiscount.setVisibility(GONE);
            GroupBuyEntity tuanBuyInfo = productDetail.getGroupBuy();
            if (!Utils.isNull(tuanBuyInfo)) {
                List<PostageListEntity> postageList = tuanBuyInfo.getProductPostageList();
                if (!Utils.isNull(postageList)) {
                    // Only the first postage entry's total is shown as the group price. A price
                    // description of "X" becomes "(X)", and an empty one becomes "" so no brackets
                    // appear.
                    String tuanPrice = postageList.get(0).getTotal();
                    String totalStatus = tuanBuyInfo.getTotalPriceDescr();
                    totalStatus = !TextUtils.isEmpty(totalStatus) ? "(" + Utils.getString(tuanBuyInfo.getTotalPriceDescr()) + ")" : "";
                    tvProductPrice.setCustomText(PriceHelper.INSTANCE.setBillGoodPrice(tuanPrice, totalStatus));
                    // With a saving of "5" the shared tag reads "拼单省5元". This overwrites any
                    // corner mark text set above.
                    if (!Utils.isNull(tuanBuyInfo.getSavingPrice())) {
                        tvDiscount.setVisibility(VISIBLE);
                        tvDiscount.setCustomText("拼单省" + tuanBuyInfo.getSavingPrice() + "元");
                    }
                }
            }
        } else {
            // Outside group buy, an empty RMB price ends the method here. The discount tag,
            // promotions, brand, platform, description and "want to buy" sections are then left as
            // they were. An empty original price only leaves out the struck-through old price.
            if (TextUtils.isEmpty(rmbPrice)) {
                return;
            }
            promotions = productDetail.getPromotion();
            tvProductPrice.setCustomText(PriceHelper.INSTANCE.setGoodPrice(this.productDetail.isVipGoods(), currency, rmbPrice, originPrice));
        }

        // The tag is hidden in group buy and when the discount string is exactly "0" or "10". The
        // match is on the string, so "8.5" is shown through the STR_PRODUCT_11 format and so is
        // "10.0".
        if (!TextUtils.isEmpty(this.productDetail.getDiscount())) {
            if (productDetail.getGroupBuy() != null) {
                tvProductDiscount.setVisibility(GONE);
            } else {
                if (TextUtils.equals("0", this.productDetail.getDiscount()) || TextUtils.equals("10", this.productDetail.getDiscount())) {
                    tvProductDiscount.setVisibility(GONE);
                } else {
                    tvProductDiscount.setVisibility(VISIBLE);
                    tvProductDiscount.setCustomText(getContext().getString(R.string.STR_PRODUCT_11, this.productDetail.getDiscount()));
                }
            }
        } else {
            tvProductDiscount.setVisibility(GONE);

        }
        //促销
        if (!Utils.isNull(promotions)) {
            promotionView.setVisibility(VISIBLE);
            promotionView.updateData(promotions);
        }
        //账单商品
        if (!Utils.isNull(this.productDetail.getGroupBuy())) {
            llBill.setVisibility(VISIBLE);
            tvDiscount.setBackground(AppConfig.getRoundShape(4, Color.parseColor("#333333")));
            //拼单规则
            if (Utils.isNull(this.productDetail.getGroupBuy().getContents())) {
                billRuleView.setVisibility(GONE);
            } else {
                billRuleView.setVisibility(VISIBLE);
                billRuleView.updateData(this.productDetail);
            }

            //other+商品
            if (Utils.isNull(this.productDetail.getGroupBuy().getOtherGoods())) {
                billGoodsView.setVisibility(GONE);
            } else {
                billGoodsView.setVisibility(VISIBLE);
                billGoodsView.updateData(productDetail);
            }
        }
        //品牌
        if (TextUtils.isEmpty(this.productDetail.getBrandId())) {
            brandsInfoView.setVisibility(GONE);
        } else {
            brandsInfoView.setVisibility(VISIBLE);
            brandsInfoView.updateData(this.productDetail);
        }
        //平台质量保证
        if (this.productDetail.isSelfSupport()) {
            productPlatformView.setVisibility(GONE);
            ensureView.setVisibility(GONE);
            selfSupportInfo.setVisibility(VISIBLE);
            if (this.productDetail.getSelfSupportGoodsInfo() == null) {
                selfSupportInfo.setVisibility(GONE);
            }
            selfSupportInfo.setData(this.productDetail.getSelfSupportGoodsInfo());
        } else {
            productPlatformView.setVisibility(VISIBLE);
            ensureView.setVisibility(VISIBLE);
            productPlatformView.updateData(this.productDetail);
            selfSupportInfo.setVisibility(GONE);
        }
        //商品描述
        if (!TextUtils.isEmpty(this.productDetail.getContent())) {
            introduceView.setVisibility(VISIBLE);
            introduceView.updateData(this.productDetail.getContent());
        } else {
            introduceView.setVisibility(GONE);
        }
        //我想买
        if (!Utils.isNull(this.productDetail.getGrowGrass()) && !Utils.isNull(this.productDetail.getGrowGrass().getData())) {
            wantBuyView.setVisibility(VISIBLE);
            wantBuyView.updateData(this.productDetail.getGrowGrass());
        }
    }


    /**
     * Never returns null. Property-value images win: with a colour property whose two values hold
     * three images and none, one group of three URLs is returned, marked chosen, and SKUs are not
     * read. Each property's getValues() is dereferenced without a check, so it must be non-null.
     * Only when no property value has images are SKU image lists used.
     */
    public List<ImgListEntity> getImgList(ProductDetailEntity data) {
        List<ImgListEntity> imgList = new ArrayList<>();
        List<PropertyListEntity> propertyList = data.getPropertyList();
        if (propertyList != null && propertyList.size() > 0) {
            for (int i = 0; i < propertyList.size(); i++) {
                for (int j = 0; j < propertyList.get(i).getValues().size(); j++) {
                    if (propertyList.get(i).getValues().get(j).getImageList() != null) {
                        if (propertyList.get(i).getValues().get(j).getImageList().size() > 0) {
                            ImgListEntity imgListEntity = new ImgListEntity();
                            imgListEntity.setList(propertyList.get(i).getValues().get(j).getImageList());
                            imgList.add(imgListEntity);
                        }
                    }

                }
            }
        }
        if (imgList.size() > 0) {
            imgList.get(0).setChoose(true);
            return imgList;
        }
        List<SkuListEntity> skuList = data.getSkuList();
        if (skuList != null && skuList.size() > 0) {
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).getImageList() != null) {
                    if (skuList.get(i).getImageList().size() > 0) {
                        ImgListEntity imgListEntity = new ImgListEntity();
                        imgListEntity.setList(skuList.get(i).getImageList());
                        imgList.add(imgListEntity);
                    }
                }
            }
            if (imgList.size() > 0) {
                // 去重
                HashSet uniqueGroups = new HashSet(imgList);
                imgList.clear();
                imgList.addAll(uniqueGroups);
                imgList.get(0).setChoose(true);
            }
            return imgList;
        }
        return imgList;
    }

    /**
     * A new adapter is made on every call. The click listener captures this call's imgList, so
     * taps always act on the groups built here.
     */
    private void updateImgList(ProductDetailEntity data) {
        if (data == null) {
            return;
        }
        List<ImgListEntity> imgList = getImgList(data);
        if (imgList != null && imgList.size() > 0) {
            imageRecyclerView.setVisibility(VISIBLE);
            ImageListAdapter adapter = new ImageListAdapter();
            imageRecyclerView.setAdapter(adapter);
            adapter.setNewData(imgList);
            updateBannerData(imgList.get(0).getList());
            //点击切换
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Exactly one group is marked chosen, the adapter redraws every item to show
                    // the change, and the banner switches to the tapped group's images.
                    for (int i = 0; i < imgList.size(); i++) {
                        if (i == position) {
                            imgList.get(i).setChoose(true);
                        } else {
                            imgList.get(i).setChoose(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    List<String> bannerList = imgList.get(position).getList();
                    updateBannerData(bannerList);
                }
            });
            // A single group gives nothing to switch between, so the strip is hidden while the
            // banner still shows that group's images.
            if (imgList.size() == 1) {
                imageRecyclerView.setVisibility(GONE);
            }
        } else {
            // With no grouped images the banner falls back to the product's own image list.
            updateBannerData(data.getImageList());
            imageRecyclerView.setVisibility(GONE);
        }

    }

    /**
     * A null or empty list returns at once and leaves the banner untouched. Blank URLs are
     * skipped, so ["a", "", ""] gives one slide.
     */
    private void updateBannerData(List<String> bannerList) {
        if (Utils.isNull(bannerList)) {
            return;
        }
        List<MBannerEntity> imgList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            MBannerEntity mBannerEntity = new MBannerEntity();
            if (!TextUtils.isEmpty(bannerList.get(i))) {
                mBannerEntity.setImgUrl(bannerList.get(i));
                mBannerEntity.setProduct(true);
                imgList.add(mBannerEntity);
            }
        }
        // If every URL was blank the banner goes INVISIBLE rather than GONE, so it still takes up
        // its space in the layout.
        if (imgList.isEmpty()) {
            banner.setVisibility(INVISIBLE);
        } else {
            banner.setData(imgList, ImageView.ScaleType.FIT_CENTER);
            banner.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置福利图标
     */
    public void updateWelfare(List<AdsEntity> results) {
        if (!Utils.isNull(results)) {
            AdsEntity ad = results.get(0);
            if (ad != null) {
                llWelfare.setVisibility(VISIBLE);
                llWelfare.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SecondForwardHelper.forward(getContext(), ad.getForwardWeb(), ad.getForwardUrl(), null);
                    }
                });
                HttpUtil.getImage(ad.getImage(), ivWelfare, 0);
            }
        } else {
            llWelfare.setVisibility(GONE);
        }
    }

    /**
     * Gives callers the welfare row itself, so code outside this class can change it.
     */
    public LinearLayout getLlWelfare() {
        return llWelfare;
    }

    /**
     * Drops the stored entity and calls freeMemory on the recommend, want-to-buy, platform, brand
     * and bill-goods views, and destroy on the banner. The other child views are left as they are.
     * updateData must run again before the header shows data.
     */
    public void freeMemory() {
        if (productDetail != null) productDetail = null;
        if (sameRecommendView != null) {
            sameRecommendView.freeMemory();
        }
        if (wantBuyView != null) {
            wantBuyView.freeMemory();
        }
        if (productPlatformView != null) {
            productPlatformView.freeMemory();
        }
        if (brandsInfoView != null) {
            brandsInfoView.freeMemory();
        }
        if (billGoodsView != null) {
            billGoodsView.freeMemory();
        }
        if (banner != null) {
            banner.destroy();
        }
    }
}
