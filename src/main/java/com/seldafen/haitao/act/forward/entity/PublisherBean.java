/*
 * Carries the display details of a publisher: avatar, nickname and recommendation time as strings,
 * plus a ForwardModule target. It is a plain bean with no checks, so every field is null until
 * set.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.module.ForwardModule;

public class PublisherBean {

    private String avatar;  /*头像*/
    private ForwardModule forward;  /*红web*/

    private String nickname;  /*用户昵称*/

    /**
     * The time stays a String exactly as received. It is not parsed here, so any formatting
     * happens where it is shown.
     */
    private String recommendTime; /*推荐时间*/


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }
}
