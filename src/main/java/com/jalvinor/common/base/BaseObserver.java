/*
 * Observer for responses of type BaseModle that turns each outcome into one of two callbacks. A
 * response with status 200 goes to onSuccess. Any other status sends its message to
 * onError(String), and so does any exception thrown while handling the response. Stream errors are
 * sorted by type into four codes, each with a fixed message; any other error passes on its
 * toString text. Subclasses implement only onSuccess and onError(String), and onComplete does
 * nothing.
 */
package com.jalvinor.common.base;

import com.google.gson.JsonParseException;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.util.ULog;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @FileName :  BaseObserver
 * @Description 异常捕获的封装
 */
public abstract class BaseObserver<T extends BaseModle> extends DisposableObserver<T> {

    /**
     * Codes used only inside this class to choose a message in onException.
     */
    public static final int PARSE_ERROR = 1001;

    public static final int BAD_NETWORK = 1002;

    public static final int CONNECT_ERROR = 1003;

    public static final int CONNECT_TIMEOUT = 1004;


    @Override
    public void onNext(T modle) {
        try {
            // Only status 200 counts as success; for example, status 500 passes getMsg() to
            // onError unchanged.
            if (modle.getStatus() == 200) {
                onSuccess(modle);
            } else {
                onError(modle.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        ULog.e(e);
        // Checked in this order. Retrofit's HttpException covers non-2xx replies, and
        // SocketTimeoutException matches the timeout branch because it subclasses
        // InterruptedIOException.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR);
        } else {
            // A null throwable yields the fixed unknown-error text.
            if (e != null) {
                onError(e.toString());
            } else {
                onError("未知错误");
            }
        }
    }

    private void onException(int errorCode) {
        // Only the four constants produce a callback; any other code is ignored.
        switch (errorCode) {

            case PARSE_ERROR:
                onError("解析数据失败");
                break;
            case BAD_NETWORK:
                onError("网络问题");
                break;
            case CONNECT_ERROR:
                onError("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String errorMsg);

}
