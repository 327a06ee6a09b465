/*
 * Keeps the server-provided application settings as a key-value map and copies selected entries
 * into AppConfig. getInstance creates the manager and loads the map last saved under kAppCfgKey,
 * so values exist before any download. downloadAppConfig fetches the config text, parses its
 * key=value lines with parseConfig, saves the whole map back under kAppCfgKey and hands it to
 * AppBootstrap. It then writes individual settings, some of them chosen by the app's distribution
 * channel. When the reply parses, it posts AppConfigLoadEvent on the default EventBus; a failed
 * request only logs.
 */
package com.calvoza.speed.service;

import android.text.TextUtils;

import app.core.AppBootstrap;
import app.core.AppConfig;
import app.core.AppContext;

import com.calvoza.speed.base.rpcservice.RpcCallBack;
import com.calvoza.speed.base.rpcservice.RpcClient;
import com.calvoza.speed.model.config.ConfigModel;

import app.util.ChannelUtil;
import app.util.Logger2;

import org.greenrobot.eventbus.EventBus;

import event.AppConfigLoadEvent;

import java.util.HashMap;
import java.util.Map;

import app.util.JsonUtil;

import com.google.gson.reflect.TypeToken;

/**
 * 应用配置管理器
 */
public class VMAppConfigMgr {
    /**
     * A lazily created singleton, filled from the cache by getInstance when it is created.
     */
    private static VMAppConfigMgr instance;

    /**
     * Holds the current settings. The map is replaced as a whole by parseConfig or
     * loadCachedConfig and is never edited in place.
     */
    private Map<String, String> appConfig;

    /**
     * Each line is reduced to key=value form and split at its first "=", so a value may itself
     * contain "=". A line without "=" is dropped, and a repeated key keeps its last value. For
     * example, " kA = x=1 \r" becomes "kA=x=1", with key "kA" and value "x=1".
     */
    private void parseConfig(String configText) {
        String[] lines = configText.split("\n");
        Map<String, String> map = new HashMap<String, String>();
        for (String line : lines) {
            // All whitespace is removed, so a "\r" line end or spaces around "=" are dropped.
            line = line.replaceAll("\\s+", "");
            // Comment lines are tested after whitespace removal, so an indented "#" line is
            // skipped as well.
            if (line.startsWith("#") || line.length() == 0) {
                continue;
            }
            int pos = line.indexOf("=");
            if (pos != -1) {
                String k = line.substring(0, pos);
                String v = line.substring(pos + 1);
                map.put(k, v);
            }
        }
        // The new map replaces the old one at once, so keys absent from the new text are gone.
        appConfig = map;
    }

    /**
     * 获取单例
     */
    public static VMAppConfigMgr getInstance() {
        if (instance == null) {
            synchronized (VMAppConfigMgr.class) {
                if (instance == null) {
                    instance = new VMAppConfigMgr();
                    // The cache is read while the lock is still held, right after creation.
                    instance.loadCachedConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 下载应用配置
     */
    public void downloadAppConfig() {
        // The request is sent with no parameters.
        RpcClient.getInstance().request("dkapi/getcfgprofile", null, new RpcCallBack() {
            /**
             * 方法调用失败
             *
             * @param code   错误码
             * @param errMsg 错误信息
             */
            @Override
            public void onFail(int code, String errMsg) {
                // The failure is only logged: the cached map stays in use and no event is posted.
                Logger2.logDebug("downAppConfig onFail ：", code + errMsg);
            }

            /**
             * 功能描述：方法调用成功
             *
             * @param body 返回数据
             */
            @Override
            public void onSuccess(byte[] body) {
                String result = new String(body);
                Logger2.logDebug("downAppConfig onSuccess ：", result);

                // An empty body is ignored entirely, so nothing is stored and no event is posted.
                if (!TextUtils.isEmpty(result)) {
                    JsonUtil jsonUtil = new JsonUtil();
                    ConfigModel rsp = jsonUtil.fromJson(result, ConfigModel.class);
                    if (rsp != null) {
                        String text = rsp.getAppConfig();
                        parseConfig(text);
                        // The parsed map is saved as JSON so that loadCachedConfig can restore it
                        // on the next start.
                        AppConfig.getInstance().putString("kAppCfgKey", new JsonUtil().toJson(appConfig));
                        AppBootstrap.getInstance().setValues(appConfig);

                        String country = rsp.getCountry();
                        // The length test repeats isEmpty. The region is overwritten only when the
                        // server sends a country.
                        if (!TextUtils.isEmpty(country) && country.length() > 0) {
                            //更新ip国家
                            AppConfig.getInstance().putString("kIpRegion", country);
                        }

                        // The value is copied whatever get returns, which is null when the key is
                        // absent from the config.
                        AppConfig.getInstance().putString("kApiProxyServers2", appConfig.get("kApiProxyServers2"));


                        //====各渠道的限制
                        String channel = ChannelUtil.getChannel(AppContext.getContext());

                        //小米渠道
                        if (ChannelUtil.XIAOMI.equals(channel)) {
                            // Only the branch matching the current channel runs, and it writes
                            // kRegMobileFirstLocal only when that channel's key is present. Other
                            // channels leave the stored value unchanged, and Integer.valueOf needs
                            // a decimal integer string.
                            if (!TextUtils.isEmpty(appConfig.get("kXmRegMobileFirst"))) {
                                AppConfig.getInstance().putInt("kRegMobileFirstLocal", Integer.valueOf(appConfig.get("kXmRegMobileFirst")));
                            }
                        }

                        //华为开发者平台渠道
                        else if (ChannelUtil.HUAWEI.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kHwRegMobileFirst"))) {
                                AppConfig.getInstance().putInt("kRegMobileFirstLocal", Integer.valueOf(appConfig.get("kHwRegMobileFirst")));
                            }
                        }
                        //腾讯渠道
                        else if (ChannelUtil.TENCENT.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kTxRegMobileFirst"))) {
                                AppConfig.getInstance().putInt("kRegMobileFirstLocal", Integer.valueOf(appConfig.get("kTxRegMobileFirst")));
                            }
                        }
                        //vivo渠道
                        else if (ChannelUtil.VIVO.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kVvRegMobileFirst"))) {
                                AppConfig.getInstance().putInt("kRegMobileFirstLocal", Integer.valueOf(appConfig.get("kVvRegMobileFirst")));
                            }
                        }
                        //oppo渠道
                        else if (ChannelUtil.OPPO.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kOpRegMobileFirst"))) {
                                AppConfig.getInstance().putInt("kRegMobileFirstLocal", Integer.valueOf(appConfig.get("kOpRegMobileFirst")));
                            }
                        }

                        // A second chain of the same shape picks the per-channel VPN flag. Here
                        // the first channel reads the plain kAndroidEnableVPN key rather than a
                        // prefixed one.
                        if (ChannelUtil.XIAOMI.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kAndroidEnableVPN"))) {
                                AppConfig.getInstance().putInt("kAndroidEnableVPNLocal", Integer.valueOf(appConfig.get("kAndroidEnableVPN")));
                            }
                        }

                        //华为开发者平台渠道
                        else if (ChannelUtil.HUAWEI.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kHwAndroidEnableVPN"))) {
                                AppConfig.getInstance().putInt("kAndroidEnableVPNLocal", Integer.valueOf(appConfig.get("kHwAndroidEnableVPN")));
                            }
                        }
                        //腾讯渠道
                        else if (ChannelUtil.TENCENT.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kTxAndroidEnableVPN"))) {
                                AppConfig.getInstance().putInt("kAndroidEnableVPNLocal", Integer.valueOf(appConfig.get("kTxAndroidEnableVPN")));
                            }
                        }
                        //vivo渠道
                        else if (ChannelUtil.VIVO.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kVvAndroidEnableVPN"))) {
                                AppConfig.getInstance().putInt("kAndroidEnableVPNLocal", Integer.valueOf(appConfig.get("kVvAndroidEnableVPN")));
                            }
                        }
                        //oppo渠道
                        else if (ChannelUtil.OPPO.equals(channel)) {
                            if (!TextUtils.isEmpty(appConfig.get("kOpAndroidEnableVPN"))) {
                                AppConfig.getInstance().putInt("kAndroidEnableVPNLocal", Integer.valueOf(appConfig.get("kOpAndroidEnableVPN")));
                            }
                        }


                        // The title is stored only when non-empty, so an earlier title stays when
                        // the server omits it.
                        String btnTitle = appConfig.get("kRegHomePageBtnTitle");
                        if (!TextUtils.isEmpty(btnTitle)) {
                            AppConfig.getInstance().putString("kRegHomePageBtnTitle", btnTitle);
                        }

                        // These entries are written every time, with null for any that are missing
                        // from the config.
                        AppConfig.getInstance().putString("kPlanePrivacyUrl", appConfig.get("kPlanePrivacyUrl"));
                        AppConfig.getInstance().putString("kPlaneServiceUrl", appConfig.get("kPlaneServiceUrl"));
                        AppConfig.getInstance().putString("kPlaneContactHtml", appConfig.get("kPlaneContactHtml"));
                        AppConfig.getInstance().putString("kAndroidVipNewUrl2", appConfig.get("kAndroidVipNewUrl2"));
                        AppConfig.getInstance().putString("kGameList", appConfig.get("kGameList"));

                        //华为渠道新购买页面
                        AppConfig.getInstance().putString("kHwAndroidVipNewUrl2", appConfig.get("kHwAndroidVipNewUrl2"));

                        String idx = appConfig.get("kVPNChangeIP");
                        if (!TextUtils.isEmpty(idx)) {
                            // parseInt accepts only a decimal integer string.
                            int ir = Integer.parseInt(idx);
                            AppConfig.getInstance().putInt("kVPNChangeIP", ir);
                        }

                        String idxPrompImgUrl = appConfig.get("kMainBottomPrompImgUrl");
                        if (!TextUtils.isEmpty(idxPrompImgUrl)) {
                            AppConfig.getInstance().putString("kMainBottomPrompImgUrl", idxPrompImgUrl);
                        }

                        String idxCsjAdTmp = appConfig.get("kAndroidShowCsjAd");
                        if (!TextUtils.isEmpty(idxCsjAdTmp)) {
                            AppConfig.getInstance().putInt("kAndroidShowCsjAd", Integer.parseInt(idxCsjAdTmp));
                        }

                        //发送通知
                        AppConfigLoadEvent appConfigLoadEvent = new AppConfigLoadEvent();
                        // The event is posted only after all the values above are written, so
                        // subscribers read the new settings.
                        EventBus.getDefault().post(appConfigLoadEvent);
                    }
                }
            }
        });
    }

    void loadCachedConfig() {
        // The map starts empty so that it is non-null when nothing has been cached yet.
        appConfig = new HashMap<String, String>();
        String cfg = AppConfig.getInstance().getString("kAppCfgKey", "");
        if (!TextUtils.isEmpty(cfg)) {
            JsonUtil jsonUtil = new JsonUtil();
            // Restores the map that downloadAppConfig saved as JSON.
            appConfig = jsonUtil.fromJsonType(cfg, new TypeToken<Map<String, String>>() {
            }.getType());
        }
    }

    public void refreshAppConfig() {
        // A refresh is simply a new download; there is no separate path.
        downloadAppConfig();
    }
}
