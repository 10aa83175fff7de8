package com.seldafen.haitao.customview.banner;

/**
 * One banner page: the image, and whether it is a product picture (tapping it opens the preview).
 */
public class MBannerEntity {

    private String imgUrl;
    /**
     * When true, CVBanner makes the page tappable and opens the preview.
     */
    private boolean product;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }
}
