package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.ForwardModule;

/** The author of a post and where tapping the author leads; approved marks a verified user. */
public class UserForwardModule extends ForwardModule {
    private String image;
    private String subTitle;
    /**
     * Primitive, so it reads false when the answer leaves it out.
     */
    private boolean approved;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setApproved(boolean approved) { this.approved = approved; }

    /**
     * Named getApproved rather than isApproved. JavaBeans still treats a boolean getX getter as
     * the property approved.
     */
    public boolean getApproved() { return approved; }
}
