/*
 * Models the recommended-posts answer as a list of posts. Each post holds a type code, its
 * publisher, text, a price summary, image urls, a video url and a linked goods item.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/** Answer of the 99958 list: recommended posts. */
public class Second99958Entity {
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /** A post: type 1 video, 2 images, else plain. */
    public static class DataBean {
        /**
         * Boxed Integer, so it is null when unset; unboxing a null type throws, and any code other
         * than 1 or 2 counts as a plain post.
         */
        private Integer type;
        private PublisherBean publisher;
        private String content;
        private String priceSummary;
        /**
         * Image urls, used by type 2 posts as the class comment describes; null when unset.
         */
        private List<String> url;
        /**
         * Video source of a type 1 post.
         */
        private String videoUrl;
        /**
         * Goods item tied to the post; it reuses the home item model so the same item views can
         * show it.
         */
        private MHomeItemEntity goods;

        public Integer getType() { return type; }
        public void setType(Integer type) { this.type = type; }
        public PublisherBean getPublisher() { return publisher; }
        public void setPublisher(PublisherBean publisher) { this.publisher = publisher; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getPriceSummary() { return priceSummary; }
        public void setPriceSummary(String priceSummary) { this.priceSummary = priceSummary; }
        public List<String> getUrl() { return url; }
        public void setUrl(List<String> url) { this.url = url; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
        public MHomeItemEntity getGoods() { return goods; }
        public void setGoods(MHomeItemEntity goods) { this.goods = goods; }
    }
}
