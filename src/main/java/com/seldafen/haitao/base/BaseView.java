package com.seldafen.haitao.base;

/**
 * What a presenter (or a BaseResponse built with a view) may ask of its screen.
 */
public interface BaseView {
    void showProgressDialog();

    void hideProgressDialog();

    /**
     * refresh: the answer was a first page; success: it arrived; noMore: the list has no further
     * page.
     */
    void updateRefresh(boolean refresh, boolean success, boolean noMore);
}
