/*
 * Holds a download's option values and a mode, with setters that return the same object so calls
 * can be chained.
 */
package com.ss.android.downloadlib.addownload.model;

import org.json.JSONObject;

public class DownloadOptions {
    public static int MODE_DEFAULT = 1;
    public static int MODE_AD = 2;
    /** 默认模式 */
    public static int defaultMode;

    /**
     * Read from the static defaultMode when each instance is created, so changing defaultMode
     * later affects only options created afterwards.
     */
    private int mode = defaultMode;

    private long extraId = 0;
    private JSONObject extraJson = null;
    private int status = 0;
    private String extraTag = "";
    private String logTag = "";

    public DownloadOptions setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 设置Options 模式
     *
     * @param mode 详见 {@link #MODE_DEFAULT} 和 {@link #MODE_AD} 说明
     */
    public DownloadOptions setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isDefaultMode() {
        return mode == MODE_DEFAULT;
    }

}
