package com.seldafen.haitao.tab.topic.publish;

/**
 * An image picked for a new post and its caption (sign); travels as JSON between the picker, the
 * editor and the post.
 */
public class ImageBean {
    /**
     * Null marks the grid's add cell in PublishPostPresenter.
     */
    private String path;
    /**
     * Null until a tag is edited. publish sends an empty string in its place.
     */
    private String sign;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
