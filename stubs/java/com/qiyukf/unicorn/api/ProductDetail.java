// Stand-in for NetEase QiYu customer-service SDK (not served): only the members this app calls.
package com.qiyukf.unicorn.api;

/** The product card a customer-service chat would show. */
public class ProductDetail {
    public static class Builder {
        private String desc;
        private String note;
        private String url;
        private String picture;

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPicture(String picture) {
            this.picture = picture;
            return this;
        }
    }
}
