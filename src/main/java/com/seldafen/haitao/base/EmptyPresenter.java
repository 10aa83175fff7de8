package com.seldafen.haitao.base;

/**
 * For screens that do their own work and need no presenter of their own.
 */
public class EmptyPresenter extends BasePresenter<BaseView> {
}
