package com.seldafen.haitao.qiyuservice;

import android.content.Context;

import com.seldafen.haitao.customview.CustomToast;

/**
 * Customer service: the page the user asks from (url, title and the goods shown there) and the
 * chat start. The QiYu chat SDK is not part of this build, so start only says so.
 */
public class CSUtil {
    private String url;
    private String title;
    private CSPageParams params;

    /**
     * Each call overwrites the previous page's values on the one shared helper. start does not
     * read them.
     */
    public void setPageParams(String url, String title, CSPageParams params) {
        this.url = url;
        this.title = title;
        this.params = params;
    }

    public void start(Context context) {
        // The toast is shown whatever page params are set, and context is not used.
        CustomToast.toastShort("在线客服暂不可用");
    }

    /**
     * The goods card sent into the chat.
     */
    public static class CSPageParams {
        private String title, desc, image, url, note;

        /**
         * The setters return this, so a card is built in one chain.
         */
        public CSPageParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public CSPageParams setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public CSPageParams setImage(String image) {
            this.image = image;
            return this;
        }

        public CSPageParams setUrl(String url) {
            this.url = url;
            return this;
        }

        public CSPageParams setNote(String note) {
            this.note = note;
            return this;
        }
    }
}
