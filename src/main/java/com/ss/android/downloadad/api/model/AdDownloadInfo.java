/*
 * Exposes one download's settings and state through getters only, with no setters or logic: its
 * model, controller and event config, deep-link and tracking flags, app identity, status, priority
 * and several JSON extras.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

public interface AdDownloadInfo {
    boolean isDeepLinkEnabled();

    boolean isEnableTrack();

    String getMimeType();

    DownloadModel getDownloadModel();

    long getDownloadSize();

    DownloadEventConfig getEventConfig();

    JSONObject getClickExtra();

    String getName();

    String getOpenUrl();

    String getAppName();

    boolean isCancelable();

    /**
     * The status codes are plain ints that this interface does not define.
     */
    int getDownloadStatus();

    String getLogExtra();

    JSONObject getAppExtra();

    DownloadController getDownloadController();

    List<String> getResourceUrls();

    /**
     * Untyped, so callers must cast the result.
     */
    Object getExtraObject();

    int getVersionCode();

    String getVersionName();

    JSONObject getJsonExtra();

    long getCreateTime();

    JSONObject getEventExtra();

    int getPriority();
}
