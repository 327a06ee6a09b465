/*
 * Base callback that records a method name and its creation time. onFail and the added
 * onSuccess(int) each build a map of method, return code and cost, where cost is now minus
 * createTime; for example, 1500 at creation and 1720 now gives "220". onSuccess(byte[]) is left
 * for subclasses.
 */
package com.calvoza.speed.base.rpcservice;

import app.util.TimeProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class RpcCallBackBase implements RpcCallBack {
    /**
     * Taken once in the constructor, so cost counts from building the callback to the result
     * method being called.
     */
    private long createTime;
    private String method;

    public RpcCallBackBase(String method) {
        this.method = method;
        this.createTime = TimeProvider.getInstance().now();
    }

    @Override
    public void onFail(int errno, String errmsg) {
        Map<String, String> maps = new HashMap<>();
        maps.put("ret", errno + "");
        maps.put("method", this.method);
        maps.put("cost", "" + (TimeProvider.getInstance().now() - this.createTime));
    }

    public void onSuccess(int ret) {
        Map<String, String> maps = new HashMap<>();
        maps.put("method", this.method);
        maps.put("ret", ret + "");
        maps.put("cost", "" + (TimeProvider.getInstance().now() - this.createTime));
    }
}
