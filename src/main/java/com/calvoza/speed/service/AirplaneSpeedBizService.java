/*
 * Wraps the server RPC endpoints for login, profile, server lines, the game list, payment orders
 * and page logging. Each method fills a string map of parameters, sends it through RpcClient to a
 * fixed path, and turns the raw reply bytes into a call on the caller's callback. Replies are
 * parsed as JSON with JsonUtil; most handlers treat a null parse result as failure, but
 * loadServerLinesCached still reports success. The login-style handlers copy the returned account
 * fields into the user held by UserManager and save it, and most of them also record the login
 * kind in AppConfig. Server lines and the game list are versioned: the stored version is sent, and
 * only a different server version is written back to AppConfig together with the new data.
 */
package com.calvoza.speed.service;

import android.os.Build;
import android.text.TextUtils;

import app.core.AppConfig;

import com.calvoza.speed.base.rpcservice.RpcCallBack;
import com.calvoza.speed.base.rpcservice.RpcClient;
import com.calvoza.speed.model.gamelist.SpeedAppLineCfg;
import com.calvoza.speed.model.gamelist.SpeedAppLineType;
import com.calvoza.speed.model.login.GreenCurrentDevModel;
import com.calvoza.speed.model.login.LoginUserModel;
import com.calvoza.speed.model.pay.SignAliPayResultModel;
import com.calvoza.speed.model.pay.wxpay.WxServerRspModel;
import com.calvoza.speed.model.serverline.ServerLineCfg;
import com.calvoza.speed.model.serverline.ServerLineModel;
import com.calvoza.speed.model.serverline.SpeedServerLine;
import com.calvoza.speed.model.user.UserServiceModel;
import com.calvoza.speed.shared.LoginedUserModel;

import callback.AlipayCallback;
import callback.ResultCallback;
import callback.WeChatPayCallback;
import callback.WeChatSignupCallback;

import app.util.Logger2;
import app.util.Md5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.JsonUtil;

import manager.UserManager;

public class AirplaneSpeedBizService {
    /**
     * This is the only field, so the service keeps no other state in memory; everything it
     * persists goes through AppConfig and UserManager.
     */
    private static AirplaneSpeedBizService instance;
    /**
     * 获取单例
     */
    public static AirplaneSpeedBizService getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (AirplaneSpeedBizService.class) {
                if (instance == null) {
                    instance = new AirplaneSpeedBizService();
                }
            }
        }
        return instance;
    }

    /**
     * 使用短信验证码进行绑定
     */
    public void bindBySmsCode(String mobile, String smscode, final ResultCallback onTopCallBack) {
        //参数
        Map<String, String> params = new HashMap<>();
        // Both values go to the server unchanged, and no format check is made here.
        params.put("mobile", mobile);
        params.put("smscode", smscode);

        RpcClient.getInstance().request("dkapi/bindBySmsCode", params, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncBindBySmsCode onFail ：", code + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String result = new String(body);
                // Only the reply length is logged, so the token and profile fields do not appear
                // in the debug log.
                Logger2.logDebug("asyncBindBySmsCode onSuccess ：", "length=" + result.length());

                JsonUtil jsonUtil = new JsonUtil();
                LoginUserModel rsp = jsonUtil.fromJson(result, LoginUserModel.class);
                if (rsp == null) {
                    onTopCallBack.onFail();
                    return;
                }

                GreenCurrentDevModel model = rsp.getUser();
                // A missing user or a uid of 0 is taken as no account and reported as failure.
                if (model == null || model.getUid() == 0) {
                    onTopCallBack.onFail();
                } else {
                    //把返回的用户信息写入当前登录用户
                    LoginedUserModel loginedUser = UserManager.getInstance().getLoginedUser();
                    // When no user is held locally, nothing is saved and no login kind is
                    // recorded, yet the caller still gets onSuccess.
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

                        //手机登录
                        AppConfig.getInstance().putString("kMobileOrWxLogin", "kMobileLogin");
                    }
                    onTopCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * 获取用户资料
     */
    public void getUserProfile(final ResultCallback onTopCallBack) {
        // The request is sent with no parameters.
        RpcClient.getInstance().request("dkapi/getuserprofile", null, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncGetAccount onFail ：", code + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                Logger2.logDebug("asyncGetAccount onSuccess ：", "length=" + result.length());

                JsonUtil jsonUtil = new JsonUtil();
                UserServiceModel rsp = jsonUtil.fromJson(result, UserServiceModel.class);
                // onSuccess only once a user is saved; an unparseable response or one without a
                // user is a failure.
                if (rsp != null) {
                    // The returned user object is saved as it is, replacing the held user, instead
                    // of having its fields copied into the held user as the login handlers do.
                    LoginedUserModel loginedUserModel = rsp.getUser();
                    if (loginedUserModel != null) {
                        //保存用户资料
                        UserManager.getInstance().saveLoginedUser(loginedUserModel);
                        onTopCallBack.onSuccess();
                        return;
                    }
                }
                onTopCallBack.onFail();
            }
        });
    }

    public void loadServerLines(final ResultCallback onTopCallBack) {
        loadServerLinesCached(onTopCallBack, false);
    }

    /**
     * 加载服务器列表
     */
    public void loadServerLinesCached(final ResultCallback onTopCallBack, boolean forceRefreshCache) {
        // A forced refresh sends version 0, so a stored version can never make the server reply
        // look unchanged. For example, with stored 5 and server 5, a normal call returns early,
        // but a forced call saves the lines again.
        int localLineVersion = 0;
        if (!forceRefreshCache) {
            localLineVersion = AppConfig.getInstance().getInt("kSocketServerLineCfgVer2", 0);
        }
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(localLineVersion));
        //load
        final int finalLocalLineVersion = localLineVersion;
        RpcClient.getInstance().request("dkapi/getgameaccess", params, new RpcCallBack() {
            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                // The full reply is logged here, unlike the login handlers, which log only its
                // length.
                Logger2.logDebug("asyncLoadServerLines onSuccess ：", result);
                JsonUtil jsonUtil = new JsonUtil();
                ServerLineModel rsp = jsonUtil.fromJson(result, ServerLineModel.class);
                if (rsp != null) {
                    ServerLineCfg serverLineCfg = rsp.getCfg();
                    if (serverLineCfg != null) {
                        int serverLineVersion = serverLineCfg.getVersion();
                        // When the version is unchanged, the saved lines are current: nothing is
                        // saved and the caller is told of success.
                        if (serverLineVersion == finalLocalLineVersion) {
                            onTopCallBack.onSuccess();
                            return;
                        }
                        // The version is saved before the host list is checked. A reply with an
                        // empty list therefore still advances the stored version, and a later call
                        // with that version returns early.
                        AppConfig.getInstance().putInt("kSocketServerLineCfgVer2", serverLineVersion);

                        List<String> hostArray = serverLineCfg.getHostArray();
                        if (hostArray != null && hostArray.size() > 0) {
                            // All hosts go into one automatic line, which overwrites whatever line
                            // was saved as selected before.
                            SpeedServerLine speedServerLine = new SpeedServerLine();
                            speedServerLine.setLineName("autoline");
                            speedServerLine.setShowName("Automatic optimal routing");
                            speedServerLine.setZhname("自动最优路由选择");
                            speedServerLine.setRegionCode("us");
                            speedServerLine.setHostArray(hostArray);

                            //保存为当前选择的线路
                            getInstance().saveSelectedServerLine(speedServerLine);
                        }
                    }
                }
                // This is also reached when the reply does not parse or has no cfg, so those cases
                // report success too.
                onTopCallBack.onSuccess();
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Logger2.logDebug("asyncLoadServerLines onFail ：", errorCode + errMsg);
                onTopCallBack.onFail();
            }
        });
    }

    /**
     * 支付宝支付签名
     */
    public void signAlipay(String uid, String productId, final AlipayCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The app key is sent with every signing request, alongside the user and product ids.
        params.put("appKey", "YOUR_APP_KEY");
        params.put("productId", productId);

        RpcClient.getInstance().request("httpapi/signAlipay", params, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncSignAlipay onFail ：", code + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                Logger2.logDebug("asyncSignAlipay onSuccess ：", result);

                JsonUtil jsonUtil = new JsonUtil();
                SignAliPayResultModel rsp = jsonUtil.fromJson(result, SignAliPayResultModel.class);
                // An unparseable body is a failure.
                if (rsp == null) {
                    onTopCallBack.onFail();
                    return;
                }
                // Only the order-info string is handed on; the rest of the parsed reply is
                // dropped.
                onTopCallBack.onSuccess(rsp.getOrderInfo());
            }
        });
    }

    /**
     * 微信支付
     */
    public void createOrder(String uid, String productId, final WeChatPayCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("productId", productId);
        RpcClient.getInstance().request("httpapi/createorder", params, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncSignWeChatPay onFail ：", code + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                // Nothing is logged until the reply has been checked, so a reply without prepay
                // data logs only an error line.
                String result = new String(body);

                JsonUtil jsonUtil = new JsonUtil();
                WxServerRspModel responseModel = jsonUtil.fromJson(result, WxServerRspModel.class);

                // Success needs both a parsed reply and its prepay part, and the prepay model is
                // what the caller receives.
                if (responseModel == null || responseModel.getWxPrepayRspModel() == null) {
                    Logger2.logError("asyncSignWeChatPay onFail no data", " no data");
                    onTopCallBack.onFail();
                    return;
                }
                Logger2.logDebug("asyncSignWeChatPay onSuccess ：", result);
                onTopCallBack.onSuccess(responseModel.getWxPrepayRspModel());
            }
        });
    }

    /**
     * 阿里云认证一键登录
     */
    public void signupByAliyun(String aytoken, final ResultCallback onTopCallBack) {
        //参数
        Map<String, String> params = new HashMap<>();
        // The token from the one-click verification is passed to the server unchanged.
        params.put("aytoken", aytoken);
        RpcClient.getInstance().request("dkapi/SignupMobByAliyun", params, new RpcCallBack() {

            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncSignupMobByAliyun onFail ：", code + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                Logger2.logDebug("asyncSignupMobByAliyun onSuccess ：", "length=" + result.length());
                JsonUtil jsonUtil = new JsonUtil();
                // The handling matches bindBySmsCode: parse, require a non-zero uid, copy the
                // account fields into the held user, save it and mark a mobile login.
                LoginUserModel rsp = jsonUtil.fromJson(result, LoginUserModel.class);
                if (rsp == null) {
                    onTopCallBack.onFail();
                    return;
                }

                GreenCurrentDevModel model = rsp.getUser();
                if (model == null || model.getUid() == 0) {
                    onTopCallBack.onFail();
                } else {
                    LoginedUserModel loginedUser = UserManager.getInstance().getLoginedUser();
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

                        //手机登录
                        AppConfig.getInstance().putString("kMobileOrWxLogin", "kMobileLogin");
                    }
                    onTopCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * 微信登录：用微信授权码注册或登录
     */
    public void signupByWeChat(String code, WeChatSignupCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The reply is handled by WeChatSignupRpcCallBack, which receives this service and the
        // caller's callback.
        RpcClient.getInstance().request("dkapi/SignupByWeChat", params, new WeChatSignupRpcCallBack(this, onTopCallBack));
    }

    /**
     * 发送手机验证码
     */
    public void sendSmsCode(long mobile, final ResultCallback onTopCallBack) {
        //参数
        Map<String, String> params = new HashMap<>();
        // A long has no leading zero or plus sign, so the number is sent as its plain decimal
        // digits.
        params.put("mobile", String.valueOf(mobile));
        RpcClient.getInstance().request("dkapi/SendSmsCode", params, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger2.logDebug("asyncSignupSendSmsCode onFail ：", code + errMsg);

                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                Logger2.logDebug("asyncSignupSendSmsCode onSuccess ：", "length=" + result.length());
                JsonUtil jsonUtil = new JsonUtil();
                // The reply is read as a login reply. A non-zero uid updates and saves the held
                // user as in the login handlers, but the login kind in AppConfig is left
                // unchanged.
                LoginUserModel rsp = jsonUtil.fromJson(result, LoginUserModel.class);
                if (rsp == null) {
                    onTopCallBack.onFail();
                    return;
                }

                GreenCurrentDevModel model = rsp.getUser();
                if (model == null || model.getUid() == 0) {
                    onTopCallBack.onFail();
                } else {
                    LoginedUserModel loginedUser = UserManager.getInstance().getLoginedUser();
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

                    }
                    onTopCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * 获取上次选择的服务器
     */
    public SpeedServerLine getSelectedServerLine() {
        // Reads the JSON written by saveSelectedServerLine; an empty string or a value that does
        // not parse gives null.
        String selectedServerLine = AppConfig.getInstance().getString("kVMServerLineCurrentSelectedNow2", "");
        if (!TextUtils.isEmpty(selectedServerLine)) {
            JsonUtil jsonUtil = new JsonUtil();
            SpeedServerLine speedServerLine = jsonUtil.fromJson(selectedServerLine, SpeedServerLine.class);
            if (speedServerLine != null) {
                return speedServerLine;
            }
        }
        return null;
    }

    public void loadGameAppList(final ResultCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        // The cached list version is sent as the version parameter, and it is 0 when none has been
        // stored.
        final int gameListVersion = AppConfig.getInstance().getInt("kServerGameVer", 0);
        params.put("version", String.valueOf(gameListVersion));
        RpcClient.getInstance().request("dkapi/getspeedapps", params, new RpcCallBack() {

            @Override
            public void onSuccess(byte[] body) {

                String result = new String(body);
                Logger2.logDebug("getGameAndEducationList onSuccess ：", result);
                // The length check repeats isEmpty. A non-empty body that fails to parse is a
                // failure.
                if (!TextUtils.isEmpty(result) && result.length() > 0) {
                    JsonUtil jsonUtil = new JsonUtil();
                    SpeedAppLineCfg rsp = jsonUtil.fromJson(result, SpeedAppLineCfg.class);
                    if (rsp == null) {
                        onTopCallBack.onFail();
                        return;
                    }
                    int ver = rsp.getVersion();
                    // Version 0 or an unchanged version saves nothing; the cached list is current
                    // and the caller is told of success.
                    if (ver == 0 || ver == gameListVersion) {
                        onTopCallBack.onSuccess();
                        return;
                    }

                    //保存新版本号
                    AppConfig.getInstance().putInt("kServerGameVer", ver);

                    // The nodes are stored as a JSON string under their own key, after the new
                    // version has been stored.
                    List<SpeedAppLineType> nodes = rsp.getNodes();
                    //把 SpeedAppLineType 数据保存起来
                    AppConfig.getInstance().putString("kServerSpeedAppListData", new JsonUtil().toJson(nodes));
                }
                // This is also reached for an empty body, which therefore reports success without
                // storing anything.
                onTopCallBack.onSuccess();
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Logger2.logDebug("getGameAndEducationList onFail ：", errorCode + errMsg);
                onTopCallBack.onFail();
            }
        });
    }

    /**
     * 保存页面访问数据
     */
    public void logPage(String pageId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        // The SDK level is sent as a decimal string and the device model as Build reports it.
        params.put("osver", (Build.VERSION.SDK_INT) + "");
        params.put("mobileType", Build.MODEL);
        // The result is ignored: both callbacks do nothing, so callers get no notice of success or
        // failure.
        RpcClient.getInstance().request("dkapi/logpage", params, new RpcCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
            }

            @Override
            public void onSuccess(byte[] body) {
            }
        });
    }

    /**
     * 保存用户选择的线路
     */
    public void saveSelectedServerLine(SpeedServerLine speedServerLine) {
        // A null line is ignored, and the previous selection stays stored.
        if (speedServerLine != null) {
            String jsontmp = new JsonUtil().toJson(speedServerLine);
            AppConfig.getInstance().putString("kVMServerLineCurrentSelectedNow2", jsontmp);
        }

    }

    /**
     * 上传oaid
     */
    public void uploadOaid(String oaid, final ResultCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        // With an empty or null oaid the request is still sent, but with no parameters.
        if (!TextUtils.isEmpty(oaid)) {
            params.put("oaid", oaid);
            // The MD5 of the identifier is sent next to the raw value.
            params.put("oaidmd5", Md5Util.md5(oaid));
        }
        RpcClient.getInstance().request("dkapi/uploadoaid", params, new RpcCallBack() {
            @Override
            public void onFail(int errorCode, String errMsg) {
                Logger2.logDebug("upLoadOaid onFail ：", errorCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] body) {
                // The reply body is not read, so any successful call counts as success.
                onTopCallBack.onSuccess();
            }
        });
    }
}
