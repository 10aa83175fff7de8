/*
 * Holds one product's detail response as plain fields with a getter and setter each; nothing is
 * computed or checked here. The cart and buy-now params take its id, title and price. The SKU
 * helpers read and change its property and SKU lists.
 */
package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SelfSupportGoodsInfoEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/** Product detail (99998/v1): prices, SKU data, promotions, group buy and the web parts of the page. */
public class ProductDetailEntity {
    /**
     * Sent as goodsId by the buy-now and add-to-cart params.
     */
    private String id;
    /**
     * Copied into the add-to-cart param as productTitle.
     */
    private String title;
    private String url;
    private List<String> imageList;
    /**
     * Prices are kept as text and never parsed here; this one becomes the add-to-cart param's
     * productPrice.
     */
    private String rmbPrice;
    private String rmbOriginalPrice;
    private String priceSuffix;
    private String discount;
    private String cornerMark;
    private String cornerMark1;
    private String content;
    private String brandId;
    private String categoryId;
    private String platformId;
    private String gender;
    private String countryName;
    /**
     * Three separate page addresses, each kept as a plain string.
     */
    private String sizeHelpUrl;
    private String webDetailsUrl;
    private String webFlowUrl;
    /**
     * buyNow and canBuying are separate flags, each with its own text field next to it.
     */
    private boolean buyNow;
    private String buyNowDescr;
    private boolean canBuying;
    private String isCanBuyingDesc;
    private String buyHelp;
    /**
     * vip and vipGoods are independent flags; nothing here ties one to the other.
     */
    private boolean vip;
    private boolean vipGoods;
    /**
     * Set independently of selfSupportGoodsInfo below, so either may be present without the other.
     */
    private boolean selfSupport;
    private boolean categoryRecommendSwitch;
    /**
     * Share data of the product page, in the same ShareModel type the list response uses.
     */
    private ShareModel share;
    /**
     * Order matters: a SKU's skuInfo holds one value id per property in this order, and
     * ProductUtils matches by position.
     */
    private List<PropertyListEntity> propertyList;
    /**
     * A SKU is found by comparing its skuInfo with the ids of the chosen values.
     */
    private List<SkuListEntity> skuList;
    /**
     * promotion and groupBuyPromotion are two lists of the same PromotionEntity type, read
     * separately.
     */
    private List<PromotionEntity> promotion;
    private List<PromotionEntity> groupBuyPromotion;
    private GroupBuyEntity groupBuy;
    private List<AdsEntity> ads;
    /**
     * A single home goods item, not a list.
     */
    private MHomeGoodsItemEntity growGrass;
    private SelfSupportGoodsInfoEntity selfSupportGoodsInfo;

    /**
     * Getters return the stored references and setters store what they get, with no copying or
     * null checks.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public String getPriceSuffix() { return priceSuffix; }
    public void setPriceSuffix(String priceSuffix) { this.priceSuffix = priceSuffix; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getCornerMark() { return cornerMark; }
    public void setCornerMark(String cornerMark) { this.cornerMark = cornerMark; }
    public String getCornerMark1() { return cornerMark1; }
    public void setCornerMark1(String cornerMark1) { this.cornerMark1 = cornerMark1; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getPlatformId() { return platformId; }
    public void setPlatformId(String platformId) { this.platformId = platformId; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getSizeHelpUrl() { return sizeHelpUrl; }
    public void setSizeHelpUrl(String sizeHelpUrl) { this.sizeHelpUrl = sizeHelpUrl; }
    public String getWebDetailsUrl() { return webDetailsUrl; }
    public void setWebDetailsUrl(String webDetailsUrl) { this.webDetailsUrl = webDetailsUrl; }
    public String getWebFlowUrl() { return webFlowUrl; }
    public void setWebFlowUrl(String webFlowUrl) { this.webFlowUrl = webFlowUrl; }
    public boolean isBuyNow() { return buyNow; }
    public void setBuyNow(boolean buyNow) { this.buyNow = buyNow; }
    public String getBuyNowDescr() { return buyNowDescr; }
    public void setBuyNowDescr(String buyNowDescr) { this.buyNowDescr = buyNowDescr; }
    public boolean isCanBuying() { return canBuying; }
    public void setCanBuying(boolean canBuying) { this.canBuying = canBuying; }
    public String getIsCanBuyingDesc() { return isCanBuyingDesc; }
    public void setIsCanBuyingDesc(String isCanBuyingDesc) { this.isCanBuyingDesc = isCanBuyingDesc; }
    public String getBuyHelp() { return buyHelp; }
    public void setBuyHelp(String buyHelp) { this.buyHelp = buyHelp; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public boolean isVipGoods() { return vipGoods; }
    public void setVipGoods(boolean vipGoods) { this.vipGoods = vipGoods; }
    public boolean isSelfSupport() { return selfSupport; }
    public void setSelfSupport(boolean selfSupport) { this.selfSupport = selfSupport; }
    public boolean isCategoryRecommendSwitch() { return categoryRecommendSwitch; }
    public void setCategoryRecommendSwitch(boolean categoryRecommendSwitch) {
        this.categoryRecommendSwitch = categoryRecommendSwitch;
    }
    public ShareModel getShare() { return share; }
    public void setShare(ShareModel share) { this.share = share; }
    /**
     * Returns the stored list itself, so ProductUtils' choose and enable changes on its values
     * land in this entity.
     */
    public List<PropertyListEntity> getPropertyList() { return propertyList; }
    public void setPropertyList(List<PropertyListEntity> propertyList) { this.propertyList = propertyList; }
    public List<SkuListEntity> getSkuList() { return skuList; }
    public void setSkuList(List<SkuListEntity> skuList) { this.skuList = skuList; }
    public List<PromotionEntity> getPromotion() { return promotion; }
    public void setPromotion(List<PromotionEntity> promotion) { this.promotion = promotion; }
    public List<PromotionEntity> getGroupBuyPromotion() { return groupBuyPromotion; }
    public void setGroupBuyPromotion(List<PromotionEntity> groupBuyPromotion) {
        this.groupBuyPromotion = groupBuyPromotion;
    }
    public GroupBuyEntity getGroupBuy() { return groupBuy; }
    public void setGroupBuy(GroupBuyEntity groupBuy) { this.groupBuy = groupBuy; }
    public List<AdsEntity> getAds() { return ads; }
    public void setAds(List<AdsEntity> ads) { this.ads = ads; }
    public MHomeGoodsItemEntity getGrowGrass() { return growGrass; }
    public void setGrowGrass(MHomeGoodsItemEntity growGrass) { this.growGrass = growGrass; }
    public SelfSupportGoodsInfoEntity getSelfSupportGoodsInfo() { return selfSupportGoodsInfo; }
    public void setSelfSupportGoodsInfo(SelfSupportGoodsInfoEntity selfSupportGoodsInfo) {
        this.selfSupportGoodsInfo = selfSupportGoodsInfo;
    }

    /**
     * The accessor names use RMB while the fields are rmbPrice and rmbOriginalPrice;
     * MJoin2CartParam reads the price through getRMBPrice.
     */
    public String getRMBPrice() { return rmbPrice; }
    public void setRMBPrice(String rmbPrice) { this.rmbPrice = rmbPrice; }
    public String getRMBOriginalPrice() { return rmbOriginalPrice; }
    public void setRMBOriginalPrice(String rmbOriginalPrice) { this.rmbOriginalPrice = rmbOriginalPrice; }
}
