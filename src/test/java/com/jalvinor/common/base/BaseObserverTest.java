/*
 * Checks how BaseObserver turns answers and failures into callbacks. A parsed BaseModle handed to
 * onNext reaches onSuccess or onError depending on its status. Each kind of Throwable handed to
 * onError maps to its own message. Both callbacks write into one shared field, so each helper
 * reads back what its own call produced.
 */
package com.jalvinor.common.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalvinor.common.bean.BaseModle;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Written by whichever callback ran last; both helpers read it right after their call to the
     * observer.
     */
    private String result;

    private final BaseObserver<BaseModle> observer = new BaseObserver<BaseModle>() {
        @Override
        public void onSuccess(BaseModle modle) {
            result = "ok:" + modle.getMsg();
        }

        @Override
        public void onError(String errorMsg) {
            result = errorMsg;
        }
    };

    /**
     * Gson parses the JSON into a BaseModle, which is fed to onNext the way a response arrives.
     */
    private String answer(String json) {
        observer.onNext(new Gson().fromJson(json, BaseModle.class));
        return result;
    }

    private String fail(Throwable e) {
        observer.onError(e);
        return result;
    }

    @Test
    public void statusDecidesSuccessOrServerMessage() {
        assertEquals("ok:done", answer("{\"status\":200,\"msg\":\"done\"}"));
        // A status other than 200 passes the server's msg to onError unchanged.
        assertEquals("验证码错误", answer("{\"status\":400,\"msg\":\"验证码错误\"}"));
    }

    @Test
    public void eachFailureGetsItsOwnMessage() {
        assertEquals("网络问题", fail(new HttpException(Response.error(500, ResponseBody.create(null, "")))));
        assertEquals("连接错误", fail(new ConnectException()));
        assertEquals("连接错误", fail(new UnknownHostException()));
        assertEquals("连接超时", fail(new SocketTimeoutException()));
        assertEquals("解析数据失败", fail(new JsonParseException("bad")));
        // A throwable of no listed kind falls back to its toString, the class name then the
        // message.
        assertEquals("java.lang.IllegalStateException: odd", fail(new IllegalStateException("odd")));
    }
}
