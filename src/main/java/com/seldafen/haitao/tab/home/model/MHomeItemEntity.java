/*
 * Holds one list or module item as parsed data, with plain accessors and no logic of its own.
 * Different adapters and cell providers read different subsets of it. The goods cells read type to
 * pick a view type, image or imageUrl for the picture, and price or rmbPrice with coupon and
 * reservedTitle for the price line. Label, platform, sales and promotion fields fill the extras. A
 * tap hands forwardWeb, forwardUrl and share together to SecondForwardHelper.forward, so a
 * tappable item needs all three filled as a set.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * One item of a home or list module (goods, banner, article...); each module type reads its own
 * fields.
 */
public class MHomeItemEntity {
    private String id;
    /**
     * Style code, 0 when absent. Model122Adapter uses it as the view type only for 71101, 71103 to
     * 71106, 71201 and 71203. Model128Adapter uses it only when it equals G301 or G302. Any other
     * code becomes 0.
     */
    private int type;
    private String title;
    private String subtitle;
    /**
     * Picture read by the G1, G2 and G3 cells. Model129Adapter reads imageUrl instead, so a row
     * there needs that other field filled.
     */
    private String image;
    private String imageUrl;
    private String subImageUrl;
    private String icon;
    private String mark;
    /**
     * Tag that AddTagUtil draws in front of the title in G101 and G203 cells, in red with a round
     * red rim.
     */
    private String label;
    private String background;
    private String cornerMark;
    private String cornerMarkColor;
    private String leftTime;
    private String introduction;
    /**
     * Read by G103, G104, G106, G203 and G302. G101, G105, G201, G301 and Model129Adapter read
     * rmbPrice instead. Both are strings handed to PriceHelper as they are.
     */
    private String price;
    private String rmbPrice;
    /**
     * Passed to PriceHelper next to the price by G101, G105, G106, G201 and Model129Adapter.
     */
    private String reservedTitle;
    /**
     * In G101 a non-null coupon takes the badge over promotionName, with "元" appended, so "10"
     * gives "10元". G203 and G302 build their badge from this field alone.
     */
    private String coupon;
    /**
     * Badge text of G101 when coupon is null, and of G301 always. A null or empty value hides the
     * badge.
     */
    private String promotionName;
    private MPromotionEntity promotion;
    /**
     * A null value hides the platform name view in G101 and G203. platformLogo does the same for
     * the logo view.
     */
    private String platformName;
    private String platformLogo;
    private String sellerNickName;
    /**
     * Shown after "月售" as text, so "230" reads "月售230". A null value hides the view.
     */
    private String monthSales;
    private MCategoryEntity category;
    private UserBehavior userBehavior;
    /**
     * childList and data each nest further items of this same type, so one entity can act as a
     * group.
     */
    private List<MHomeItemEntity> childList;
    private List<MHomeItemEntity> data;
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    private ShareModel share;
    private ForwardModule forward;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getSubImageUrl() { return subImageUrl; }
    public void setSubImageUrl(String subImageUrl) { this.subImageUrl = subImageUrl; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getCornerMark() { return cornerMark; }
    public void setCornerMark(String cornerMark) { this.cornerMark = cornerMark; }
    public String getCornerMarkColor() { return cornerMarkColor; }
    public void setCornerMarkColor(String cornerMarkColor) { this.cornerMarkColor = cornerMarkColor; }
    public String getLeftTime() { return leftTime; }
    public void setLeftTime(String leftTime) { this.leftTime = leftTime; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getRmbPrice() { return rmbPrice; }
    public void setRmbPrice(String rmbPrice) { this.rmbPrice = rmbPrice; }
    public String getReservedTitle() { return reservedTitle; }
    public void setReservedTitle(String reservedTitle) { this.reservedTitle = reservedTitle; }
    public String getCoupon() { return coupon; }
    public void setCoupon(String coupon) { this.coupon = coupon; }
    public String getPromotionName() { return promotionName; }
    public void setPromotionName(String promotionName) { this.promotionName = promotionName; }
    public MPromotionEntity getPromotion() { return promotion; }
    public void setPromotion(MPromotionEntity promotion) { this.promotion = promotion; }
    public String getPlatformName() { return platformName; }
    public void setPlatformName(String platformName) { this.platformName = platformName; }
    public String getPlatformLogo() { return platformLogo; }
    public void setPlatformLogo(String platformLogo) { this.platformLogo = platformLogo; }
    public String getSellerNickName() { return sellerNickName; }
    public void setSellerNickName(String sellerNickName) { this.sellerNickName = sellerNickName; }
    public String getMonthSales() { return monthSales; }
    public void setMonthSales(String monthSales) { this.monthSales = monthSales; }
    public MCategoryEntity getCategory() { return category; }
    public void setCategory(MCategoryEntity category) { this.category = category; }
    public UserBehavior getUserBehavior() { return userBehavior; }
    public void setUserBehavior(UserBehavior userBehavior) { this.userBehavior = userBehavior; }
    public List<MHomeItemEntity> getChildList() { return childList; }
    public void setChildList(List<MHomeItemEntity> childList) { this.childList = childList; }
    public List<MHomeItemEntity> getData() { return data; }
    public void setData(List<MHomeItemEntity> data) { this.data = data; }
    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
    public ShareModel getShare() { return share; }
    public void setShare(ShareModel share) { this.share = share; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }

    /** Collect and like counts as shown. */
    public static class UserBehavior {
        /**
         * Both counts are kept as strings and shown as sent. No arithmetic is done on them here.
         */
        private String collect;
        private String like;

        public String getCollect() { return collect; }
        public void setCollect(String collect) { this.collect = collect; }
        public String getLike() { return like; }
        public void setLike(String like) { this.like = like; }
    }
}
