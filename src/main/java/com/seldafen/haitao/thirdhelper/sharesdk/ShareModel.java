/*
 * Serializable bean of share content. It is filled from server and web-page data and handed to
 * ThirdShareHelper, which may overwrite type before sharing. Its fields cover link shares (title,
 * text, url, image), image shares (imagePath, imageList), mini-program shares (miniPath,
 * miniImage), audio and a button caption.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import java.io.Serializable;
import java.util.List;

/**
 * What to share, as the server and web pages send it (type: the ShareSDK share type, 2 an image
 * alone; miniPath set on WeChat shares a mini program).
 */
public class ShareModel implements Serializable {
    private String title;
    private String text;
    private String subtitle;
    private String url;
    private String image;
    private String imagePath;
    /**
     * A list of images kept next to the single image and imagePath. Each is a separate field with
     * its own setter.
     */
    private List<String> imageList;
    private String miniPath;
    private String miniImage;
    private String audioUrl;
    private String buttonText;
    /**
     * type is 4 unless the data sets another value. ThirdShareHelper.share replaces it only with a
     * type above 0, so passing 0 or a negative keeps the model's value.
     */
    private int type = 4;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getMiniImage() {
        return miniImage;
    }

    public void setMiniImage(String miniImage) {
        this.miniImage = miniImage;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
