package com.seldafen.haitao.module;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.io.Serializable;

/**
 * Where a tap leads: the forward id, its target and share data (see SecondForwardHelper), with
 * the label shown on the link.
 */
public class ForwardModule implements Serializable {
    /**
     * Together with forwardUrl and share, this is passed to SecondForwardHelper.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    private ShareModel share;
    /**
     * Only the label of the link. It plays no part in where the tap leads.
     */
    private String title;

    public String getForwardWeb() {
        return forwardWeb;
    }

    public void setForwardWeb(String forwardWeb) {
        this.forwardWeb = forwardWeb;
    }

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
