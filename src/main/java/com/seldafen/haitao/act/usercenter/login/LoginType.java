package com.seldafen.haitao.act.usercenter.login;

/**
 * How a sign-in was made.
 */
public enum LoginType {
    /**
     * One value per sign-in path. Renaming one changes its name() and valueOf() text.
     */
    Password, QQ, WeChat, Auto
}
