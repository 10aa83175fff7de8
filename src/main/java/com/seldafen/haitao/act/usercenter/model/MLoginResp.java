package com.seldafen.haitao.act.usercenter.model;

/** Login answer: the signed-in user. */
public class MLoginResp {
    private MUserInfo userInfo;

    public MUserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(MUserInfo userInfo) { this.userInfo = userInfo; }
}
