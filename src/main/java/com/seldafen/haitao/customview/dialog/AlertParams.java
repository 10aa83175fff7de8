package com.seldafen.haitao.customview.dialog;

/**
 * Type of CustomBuyVipDialog's public field P, which nothing assigns or reads.
 */
public class AlertParams {
}
