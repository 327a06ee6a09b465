/*
 * Exposes the fields of a DownloadShortInfo through the Bridge interface: values() copies them
 * into a ValueSet and call() offers an equality check by numeric id. Every getter tolerates a null
 * wrapped info and returns a fixed default: -1 for id, status and byte counts, an empty name, 0
 * fail status and false for Wi-Fi only.
 */
package com.bytedance.sdk.openadsdk.api.download;

import bridge.ValueSetBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

/**
 * 用于将DownloadShortInfo转换为Bridge
 */
public class DownloadInfoBridge implements Bridge {
    private DownloadShortInfo downloadInfo;

    public DownloadInfoBridge(DownloadShortInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public long getTotalBytes() {
        return downloadInfo != null ? downloadInfo.totalBytes : -1;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        switch (methodId) {
            // Takes the object under key 223709 and answers, boxed as a Boolean, whether the
            // wrapped info equals it.
            case 223700:
                Object objectValue = valueSet.objectValue(223709, Object.class);
                return (T) Boolean.valueOf(equals(objectValue));
            case 223701:
                hashCode();
        }
        return null;
    }



    public int getStatus() {
        return downloadInfo != null ? downloadInfo.status : -1;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the wrapped info, not this bridge, with the argument; with no wrapped info the
        // result is false even for null.
        return downloadInfo != null && downloadInfo.equals(obj);
    }

    @Override
    public int hashCode() {
        return downloadInfo != null ? downloadInfo.hashCode() : 0;
    }


    public String getFileName() {
        return downloadInfo != null ? downloadInfo.fileName : "";
    }

    public long getCurrentBytes() {
        return downloadInfo != null ? downloadInfo.currentBytes : -1;
    }

    public int getFailStatus() {
        return downloadInfo != null ? downloadInfo.failStatus : 0;
    }

    @Override
    public ValueSet values() {
        // Reads the fields at call time, so the ValueSet shows the wrapped info as it was then.
        return ValueSetBuilder.create().putLong(223702, getId()).putInt(223703, getStatus()).putLong(223704, getTotalBytes()).putLong(223705, getCurrentBytes()).putString(223706, getFileName()).putInt(223707, getFailStatus()).putBoolean(223708, isOnlyWifi()).build();
    }

    public long getId() {
        return downloadInfo != null ? downloadInfo.id : -1;
    }

    public boolean isOnlyWifi() {
        return downloadInfo != null && downloadInfo.onlyWifi;
    }
}
