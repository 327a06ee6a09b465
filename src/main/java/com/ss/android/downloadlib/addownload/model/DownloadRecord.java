/*
 * Plain data holder for an app download record, whose id falls back to a second value when the
 * first one is not positive.
 */
package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class DownloadRecord {

    public String appName;
    public String packageName;

    /**
     * 点击上报记录列表
     */
    public final List<Pair<String, String>> clickTrackList = new ArrayList<>();

    public String downloadUrl;
    public String deepLink;

    public long primaryId;
    public long fallbackId;
    public String eventTag;
    public String logExtra;

    public long getId() {
        return pickPositive(primaryId, fallbackId);
    }

    /**
     * Example: (0, 42) gives 42 and (7, 42) gives 7; a negative primaryId also falls back to
     * fallbackId.
     */
    public static long pickPositive(long primaryId, long fallbackId) {
        return primaryId > 0 ? primaryId : fallbackId;
    }
}
