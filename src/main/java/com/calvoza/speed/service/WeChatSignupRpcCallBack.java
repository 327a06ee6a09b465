/*
 * Handles the reply to the signup request made by signupByWeChat. The JSON reply is parsed and a
 * non-zero uid is required. The returned account fields are then copied into the user held by
 * UserManager, which is saved with the login kind recorded as a WeChat login. Each path ends in
 * exactly one onFail or onSuccess call on the caller's callback.
 */
package com.calvoza.speed.service;

import com.calvoza.speed.base.rpcservice.RpcCallBack;
import com.calvoza.speed.model.login.GreenCurrentDevModel;
import com.calvoza.speed.model.login.WxLoginUserModel;
import com.calvoza.speed.shared.LoginedUserModel;

import callback.WeChatSignupCallback;

import app.util.Logger2;

import app.util.JsonUtil;

import manager.UserManager;

import app.core.AppConfig;

class WeChatSignupRpcCallBack implements RpcCallBack {
    final AirplaneSpeedBizService service;
    /**
     * The caller's callback, invoked once for each reply.
     */
    final WeChatSignupCallback onTopCallBack;

    WeChatSignupRpcCallBack(AirplaneSpeedBizService service, WeChatSignupCallback onTopCallBack) {
        this.service = service;
        this.onTopCallBack = onTopCallBack;
    }

    /**
     * 方法调用失败
     *
     * @param code   错误码
     * @param errMsg 错误信息
     */
    @Override
    public void onFail(int code, String errMsg) {
        Logger2.logDebug("asyncSignupByWeChat onFail ：", code + errMsg);
        this.onTopCallBack.onFail();
    }

    /**
     * 功能描述：方法调用成功
     *
     * @param body 返回数据
     */
    @Override
    public void onSuccess(byte[] body) {
        // Unlike the other login handlers, this one logs nothing on success.
        String result = new String(body);
        JsonUtil jsonUtil = new JsonUtil();
        WxLoginUserModel responseModel = jsonUtil.fromJson(result, WxLoginUserModel.class);
        if (responseModel == null) {
            this.onTopCallBack.onFail();
            return;
        }

        // In this reply the account sits under result rather than under user.
        GreenCurrentDevModel model = responseModel.getResult();
        if (model == null || model.getUid() == 0) {
            this.onTopCallBack.onFail();
        } else {
            LoginedUserModel loginedUser = UserManager.getInstance().getLoginedUser();
            // With no locally held user nothing is saved, yet onSuccess is still called.
            if (loginedUser != null) {
                loginedUser.setUid(model.getUid());
                loginedUser.setToken(model.getToken());
                loginedUser.setVipType(model.getVipType());
                loginedUser.setVipExpire(model.getVipExpire());
                loginedUser.setDevKey(model.getDevKey());
                loginedUser.setMobile(model.getMobile());
                loginedUser.setWxopenid(model.getWxopenid());
                loginedUser.setNickname(model.getNickname());
                loginedUser.setHeadimgurl(model.getHeadimgurl());

                //保存用户资料
                UserManager.getInstance().saveLoginedUser(loginedUser);

                //微信登录
                AppConfig.getInstance().putString("kMobileOrWxLogin", "kWechatLogin");
            }
            this.onTopCallBack.onSuccess();
        }
    }
}
