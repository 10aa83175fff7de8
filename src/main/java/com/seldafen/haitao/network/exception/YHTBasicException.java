package com.seldafen.haitao.network.exception;

/**
 * A server answer that is not "2000"; code is the server's result code.
 */
public class YHTBasicException extends Exception {
    /**
     * Kept as text, the way the server sends it, so callers compare it with the IDs values as
     * strings.
     */
    private final String code;

    public YHTBasicException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
