package com.seldafen.haitao.act.usercenter.model;

/** Login answer: the signed-in user, or for a third-party account with no phone yet the key to bind one. */
public class MLoginResp {
    private MUserInfo userInfo;
    /**
     * Empty or null when signed in; the user is then in userInfo.
     */
    private String mobileBindKey;

    public MUserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(MUserInfo userInfo) { this.userInfo = userInfo; }
    public String getMobileBindKey() { return mobileBindKey; }
    public void setMobileBindKey(String mobileBindKey) { this.mobileBindKey = mobileBindKey; }
}
