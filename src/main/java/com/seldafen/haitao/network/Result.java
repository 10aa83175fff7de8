/*
 * Holds the three envelope fields; isOk and isNeedLogin compare code, as text, with constants from
 * IDs, so a null code counts as neither.
 */
package com.seldafen.haitao.network;

/**
 * Envelope of every API answer: {"code":"2000","msg":"","data":...}. fastjson fills it through the
 * setters.
 */
public class Result<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return IDs.CODE_OK.equals(code);
    }

    /**
     * 登录失效
     */
    public boolean isNeedLogin() {
        // UNLOGIN is turned into its string form first, because code arrives as a string.
        return String.valueOf(IDs.UNLOGIN).equals(code);
    }
}
