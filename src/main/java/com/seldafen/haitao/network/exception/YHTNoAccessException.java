package com.seldafen.haitao.network.exception;

import com.seldafen.haitao.network.IDs;

/**
 * The server says the login is gone (code 40000009).
 */
public class YHTNoAccessException extends YHTBasicException {

    public YHTNoAccessException() {
        // The code is IDs.UNLOGIN as text, the same form Result.isNeedLogin compares against.
        super(String.valueOf(IDs.UNLOGIN), "not login");
    }
}
