/*
 * Handles the JSON response of a loopj request: the body is parsed by fastjson into a Result
 * wrapper whose data type is the T the subclass declares. When asked, the constructor shows a
 * progress dialog, and both callbacks hide it before doing anything else. onSuccess() then checks
 * the login flag, the result code and the data before calling success(), and routes each problem
 * to failure(). finish() is the last callback on both the success and failure paths, and the code,
 * msg and data fields keep whatever the latest response set.
 */
package com.seldafen.haitao.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.exception.YHTBasicException;
import com.seldafen.haitao.network.exception.YHTNoADataException;
import com.seldafen.haitao.network.exception.YHTNoAccessException;
import com.seldafen.haitao.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

public abstract class BaseResponse<T> extends BaseJsonHttpResponseHandler {
    /**
     * 是否显示对话框
     */
    private boolean showDialog;
    /**
     * 如果已经登出，是否去登录
     */
    private boolean gotoLoginActivity;

    /**
     * 当请求成功，没有返回data对象时，是否认为成功
     */
    private boolean noDataSuccess;
    private String code;
    private String msg;
    private T data;
    private Type classType;
    private BaseView baseView;

    // 请求地址，用于返回信息
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取返回code
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获取返回提示信息
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 返回数据
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Walks up from the runtime class to the class that extends BaseResponse directly and takes
     * its type argument, so an anonymous new BaseResponse<List<Item>>() {} or any subclass of it
     * gets classType Result<List<Item>>; that direct subclass has to name T in its extends clause.
     */
    public BaseResponse() {
        Class<?> subClass = getClass();
        Class<?> superClass = subClass.getSuperclass();
        while (superClass != null && BaseResponse.class != superClass) {
            subClass = subClass.getSuperclass();
            superClass = subClass.getSuperclass();
        }

        ParameterizedType pType = (ParameterizedType) subClass.getGenericSuperclass();
        if (pType != null) {
            Type[] types = pType.getActualTypeArguments();
            Type type = types[0];
            classType = new ParameterizedTypeImpl(new Type[]{type}, null, Result.class);
        }

    }

    public BaseResponse(BaseView baseView, boolean showDialog) {
        this(baseView, showDialog, false, false);
    }

    public BaseResponse(boolean showDialog, boolean gotoLoginActivity) {
        this(null, showDialog, gotoLoginActivity, false);
    }

    public BaseResponse(BaseView baseView, boolean showDialog, boolean gotoLoginActivity) {
        this(baseView, showDialog, gotoLoginActivity, false);
    }

    /**
     * The dialog opens when the handler is built, not when the request starts, so the handler
     * should be created just before the call; a null baseView falls back to the global DialogTools
     * dialog.
     */
    public BaseResponse(BaseView baseView, boolean showDialog, boolean gotoLoginActivity, boolean noDataSuccess) {
        this();
        this.baseView = baseView;

        this.showDialog = showDialog;
        if (showDialog) {
            if (null == baseView) {
                DialogTools.instance().showProgressDialog();
            } else {
                baseView.showProgressDialog();
            }
        }
        this.gotoLoginActivity = gotoLoginActivity;
        this.noDataSuccess = noDataSuccess;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object errorResponse) {
        // Both loopj callbacks pass the parsed object as Object; the unchecked casts forward it to
        // the final typed versions below.
        this.onFailure(statusCode, headers, throwable, responseString, (Result<T>) errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object response) {
        this.onSuccess(statusCode, headers, responseString, (Result<T>) response);
    }

    @Override
    protected Object parseResponse(String responseString, boolean isFailure) throws Throwable {
        return parseResult(responseString, isFailure);
    }

    protected final Result<T> parseResult(String responseString, boolean isFailure) {
        // A failed request or an empty body yields null, which onSuccess() treats as missing data.
        return isFailure || TextUtils.isEmpty(responseString) ? null : (Result<T>) JSON.parseObject(responseString, classType);
    }

    public final void onSuccess(int statusCode, Header[] headers, String responseString, Result<T> response) {

        // Hidden first, so the dialog closes even when a later step throws.
        hideDialog();

        boolean isSuccess = false;
        try {
            if (null == response) {
                throw new YHTNoADataException();
            }
            // Stored before any check, so failure() and finish() can still read getCode() and
            // getMsg() from an error response.
            this.setCode(response.getCode());
            this.setMsg(response.getMsg());
            this.setData(response.getData());

            // The login check runs before the code check, so a response that needs login goes to
            // notLogin() even if its code is also an error code.
            if (response.isNeedLogin()) {
                throw new YHTNoAccessException();
            }
            if (!response.isOk()) {
                throw new YHTBasicException(this.getCode(), this.getMsg());
            }
            //原逻辑处理
            if (this.raw(response)) {
                //数据为空并且此请求不允许数据为空
                if (this.getData() == null && !this.noDataSuccess) {
                    throw new YHTNoADataException();
                }

                isSuccess = true;
                //成功
                this.success(this.getData());
            }


        } catch (YHTNoAccessException e) {
            // The exception's code string is parsed as the status, and failure() is reported
            // before notLogin() logs the user out.
            failure(Integer.parseInt(e.getCode()), responseString, e);
            notLogin();
        } catch (YHTNoADataException e) {
            failure(Integer.parseInt(e.getCode()), responseString, e);
        } catch (Exception e) {
            // Any other exception, including YHTBasicException for a non-ok code and anything
            // thrown by raw() or success(), reaches failure() with status 40000000 and the
            // response msg.
            Log.e("!!!!!!!!!!", Utils.isNull(e.getMessage()) ? "空" : e.getMessage());
            failure(40000000, this.msg, e);
        } finally {
            // Runs once per response whichever branch was taken; isSuccess becomes true only after
            // every check has passed.
            finish(isSuccess);
        }
    }

    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Result<T> response) {

        hideDialog();

        String msg = throwable.getMessage();
        // A timeout becomes "连接超时", and a message starting with "UnknownHostException" becomes
        // "请连接网络"; other messages pass through unchanged.
        if (throwable instanceof SocketTimeoutException) {
            msg = "连接超时";
        }

        if (!TextUtils.isEmpty(msg) && msg.startsWith("UnknownHostException")) {
            msg = "请连接网络";
        }

        // The HTTP status becomes the code string, so the 0 that AsyncRequest sends for an empty
        // URL gives "0"; the message passed to failure() starts with the URL from setUrl(), or
        // "url:null" when it was never set.
        this.setCode(statusCode + "");
        this.setMsg(msg);
        failure(statusCode, "url:" + this.url + "msg:" + msg, throwable);
        finish(false);
    }

    private void notLogin() {

        // The user is always logged out through LoginHelper here; opening the login screen depends
        // on gotoLoginActivity.
        LoginHelper helper = new LoginHelper(null);
        helper.loginOut();
        //跳转登录页面
        if (this.gotoLoginActivity)
            LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
    }

    private void hideDialog() {
        if (this.showDialog) {
            if (null == this.baseView) {
                DialogTools.instance().hideProgressDialog();
            } else {
                this.baseView.hideProgressDialog();
            }
        }
    }


    /**
     * 在全局校验错误码之后调用。
     * true：继续校验数据，并调用success()方法
     * false：不调用success()方法
     *
     * @param result
     */
    public boolean raw(Result<T> result) {
        // Subclasses can override this to take over a result that passed the global code checks;
        // returning false skips both the null-data check and success().
        return true;
    }

    /**
     * 返回请求成功的消息
     */
    public abstract void success(T data);

    /**
     * 返回请求失败的消息
     */
    public void failure(int status, String msg, Throwable e) {
    }

    /**
     * 返回请求结束的消息
     */
    public void finish(boolean success) {
    }
}
