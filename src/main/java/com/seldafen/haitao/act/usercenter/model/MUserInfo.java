/*
 * Holds the signed-in user's phone and VIP state. LoginHelper reads getMobile after a third-party
 * sign-in.
 */
package com.seldafen.haitao.act.usercenter.model;

/** The signed-in user. */
public class MUserInfo {
    private String mobile;
    private MVipInfo vipDto;

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public MVipInfo getVipDto() { return vipDto; }
    public void setVipDto(MVipInfo vipDto) { this.vipDto = vipDto; }
}
