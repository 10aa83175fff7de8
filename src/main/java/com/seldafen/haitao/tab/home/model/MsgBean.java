/*
 * Parsed data for one message category row, with no logic of its own.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

/** A message category: title, last text, icon, unread count (mark) and where it leads. */
public class MsgBean {
    private String title;
    private String introduction;
    private String icon;
    /**
     * The unread count is kept as a string, so it is shown as sent. A missing count is null rather
     * than 0.
     */
    private String mark;
    /**
     * Tap target given as a ForwardModule, not as the forwardWeb and forwardUrl pair that goods
     * items use.
     */
    private ForwardModule forward;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
