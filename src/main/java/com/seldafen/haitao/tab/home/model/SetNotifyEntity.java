/*
 * Parsed data for one notice in the notification list, with no logic of its own.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

/** A notice of the notification list (99974). */
public class SetNotifyEntity {
    private String title;
    private String subTitle;
    /**
     * subTitle, introduction and content are separate fields, and each is null when absent.
     * Nothing here copies one into another.
     */
    private String introduction;
    private String image;
    private String content;
    /**
     * Tap target given as a ForwardModule, as in MsgBean, not as the forwardWeb and forwardUrl
     * pair of goods items.
     */
    private ForwardModule forward;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
