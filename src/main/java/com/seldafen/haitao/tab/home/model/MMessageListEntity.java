/*
 * Parsed message list data. Each DataBean is one message with a time, title, subtitle, picture and
 * forward target.
 */
package com.seldafen.haitao.tab.home.model;

/** Message list answer; only its entries are read. */
public class MMessageListEntity {
    /** One message. */
    public static class DataBean {
        /**
         * The time as a string, shown as sent. Nothing here parses it or orders by it.
         */
        private String dateTime;
        private String title;
        private String subtitle;
        private String imageUrl;
        /**
         * Where a tap on the message leads. It is the same MHomeForwardEntity type that goods
         * items carry.
         */
        private MHomeForwardEntity forwardUrl;

        public String getDateTime() { return dateTime; }
        public void setDateTime(String dateTime) { this.dateTime = dateTime; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSubtitle() { return subtitle; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
        public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
    }
}
