/*
 * Bundles a download's model, event config and controller under one download id and exposes them
 * as AdEventData, mostly by forwarding each getter to whichever of the three parts holds the
 * value. A wrapper is filled either by the four-argument constructor or by direct field
 * assignment, as DownloadModelCache.buildWrapper does. The forwarding getters dereference the
 * parts without null checks, so they are only usable once shouldSkipEvent has returned false.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdEventData;
import com.ss.android.downloadad.api.model.AdRecord;

import java.util.List;

import org.json.JSONObject;

public class AdEventWrapper implements AdEventData {

    /**
     * Public and mutable so a builder can set the parts one at a time; the getters read the fields
     * live, so reassigning a part changes what they return.
     */
    public DownloadEventConfig eventConfig;
    public DownloadModel model;
    public DownloadController controller;
    public long downloadId;
    public AdRecord adRecord;

    public AdEventWrapper() {}

    public AdEventWrapper(long downloadId, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.downloadId = downloadId;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    /**
     * True when any part is missing or the id is zero, and for ad models also when the id is
     * negative; e.g. an ad model with downloadId -5 is skipped, while a non-ad model with -5 is
     * not.
     */
    public boolean shouldSkipEvent() {
        return downloadId == 0 || model == null || eventConfig == null || controller == null
                || (model.isAd() && downloadId <= 0);
    }

    /**
     * Checks shouldSkipEvent first, so the type tests below never see a null part. An ad model
     * also needs a non-empty log extra and the ad subtypes for all three parts; a non-ad model
     * only has to be an AdDownloadModel.
     */
    public boolean isValidAdEvent() {
        if (shouldSkipEvent()) {
            return false;
        }
        if (model.isAd()) {
            return model instanceof AdDownloadModel && !TextUtils.isEmpty(model.getLogExtra())
                    && eventConfig instanceof AdDownloadEventConfig && controller instanceof AdDownloadController;
        } else {
            return model instanceof AdDownloadModel;
        }
    }

    @Override
    public long getId() {
        // Taken from the model, not the downloadId field; buildWrapper keeps the two equal, but a
        // wrapper made with the constructor may hold different values.
        return model.getId();
    }

    @Override
    public int getFunnelType() {
        // 下载模式为 2 时漏斗类型固定为 2
        if (controller.getDownloadMode() == 2) {
            return 2;
        }
        return model.getFunnelType();
    }

    @Override
    public String getDownloadUrl() {
        return model.getDownloadUrl();
    }

    @Override
    public String getPackageName() {
        return model.getPackageName();
    }

    @Override
    public int getDownloadInfoId() {
        // Always 0; the wrapper carries no download info id of its own.
        return 0;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return model.getDownloadSettings();
    }

    @Override
    public JSONObject getParamsJson() {
        return eventConfig.getParamsJson();
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig.getClickButtonTag();
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getController() {
        return controller;
    }

    @Override
    public DownloadModel getModel() {
        return model;
    }

    @Override
    public int getDownloadScene() {
        return eventConfig.getDownloadScene();
    }

    @Override
    public long getExtraValue() {
        return model.getExtraValue();
    }

    @Override
    public String getLogExtra() {
        return model.getLogExtra();
    }

    @Override
    public String getOpenUrl() {
        // Null when the model has no deep link, so callers must allow for a missing open URL.
        return model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public JSONObject getExtra() {
        return model.getExtra();
    }

    @Override
    public Object getExtraEventObject() {
        return eventConfig.getExtraEventObject();
    }

    @Override
    public JSONObject getExtraJson() {
        return eventConfig.getExtraJson();
    }

    @Override
    public List<String> getClickTrackUrl() {
        return model.getClickTrackUrl();
    }

    @Override
    public String getRefer() {
        return this.eventConfig.getRefer();
    }

    @Override
    public boolean isAd() {
        return this.model.isAd();
    }

    @Override
    public boolean isEnableV3Event() {
        return this.eventConfig.isEnableV3Event();
    }

    @Override
    public boolean enableNewActivity() {
        return controller.enableNewActivity();
    }
}
