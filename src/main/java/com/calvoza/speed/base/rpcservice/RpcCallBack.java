/*
 * Receives an RPC outcome: onSuccess gets the response bytes, and onFail gets an error code, such
 * as ERROR_TIMEOUT or ERROR_SERVER, plus a message.
 */
package com.calvoza.speed.base.rpcservice;

public interface RpcCallBack {
    public static final int ERROR_SERVER = -200;
    public static final int ERROR_TIMEOUT = -100;

    void onFail(int errno, String errmsg);

    void onSuccess(byte[] data);
}
