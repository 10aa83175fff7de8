/*
 * Holds one shared table from server result codes to Chinese messages in a SparseArray. The table
 * is empty until init runs, and calling init again only puts the same texts back over the same
 * codes.
 */
package com.seldafen.haitao.util;

import android.util.SparseArray;

import com.seldafen.haitao.network.IDs;

/**
 * 错误码: the text of each server result code.
 */
public class RequestErrorCode {
    private static final RequestErrorCode INSTANCE = new RequestErrorCode();
    /**
     * SparseArray keys on int without boxing; a put for a code already present replaces its text.
     */
    private final SparseArray<String> messages = new SparseArray<>();

    public static RequestErrorCode instance() {
        return INSTANCE;
    }

    /**
     * Entries go in this order, so if two IDs constants share a value the later text is the one
     * kept.
     */
    public void init() {
        messages.put(IDs.CLIENT_ERR, "客户端错误");
        messages.put(IDs.ARGS_ERR, "非法参数错误");
        messages.put(IDs.FREQUENT_ACCESS, "操作过于频繁");
        messages.put(IDs.TIMEOUT, "请求处理超时");
        messages.put(IDs.ACCESS_DENIED, "拒绝访问,未授权");
        messages.put(IDs.UNLOGIN, "未登录");
        messages.put(IDs.SERVER_ERR, "服务器错误");
        messages.put(IDs.SERVER_BUSY, "服务器繁忙");
        messages.put(IDs.NO_DATA, "没有返回数据");
        messages.put(IDs.HTTP_NOT_FOUND, "请求不存在");
        messages.put(IDs.HTTP_SERVER_ERR, "服务器错误");
        messages.put(IDs.ERROR_CODE2, "用户不存在");
        messages.put(IDs.ERROR_CODE3, "用户已存在");
        messages.put(IDs.ERROR_CODE4, "手机号不是中国大陆格式");
        messages.put(IDs.ERROR_CODE14, "第三方登录未绑定手机号");
    }
}
