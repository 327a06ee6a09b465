/*
 * Keeps a short-lived, time-ordered list of installed packages, each a snapshot of label, versions
 * and time read from PackageManager, and matches a cached AdRecord against it. addPackage appends
 * a snapshot and removeRecord drops one by name; these and both lookups first evict head entries
 * older than thirty minutes. findBestMatch checks entries added no earlier than the record against
 * six criteria and returns the strongest one found with its code from MATCH_CODES. Iteration and
 * changes to the list are synchronized on the list itself.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.model.AdRecord;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.utils.DownloadUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 包信息匹配器（单例）
 */
public class PackageMatcher {

    /**
     * Segments too common to count as evidence; isSimilarPackage skips them in the local name.
     */
    private static final String[] IGNORED_SEGMENTS = {"com", "android", "ss"};

    /**
     * Codes returned by findBestMatch, in the same order as its match slots: index 0 is the
     * strongest criterion and index 5 the weakest.
     */
    private static final int[] MATCH_CODES = {
            3101,
            3102,
            3103,
            3201,
            3202,
            3203
    };

    /**
     * Volatile so that double-checked getInstance never hands out a partly constructed instance.
     */
    private static volatile PackageMatcher instance;

    /**
     * Kept in insertion order, and each entry is stamped with the current time when added, so
     * timestamps normally rise from head to tail; evictExpired and findRecordSince rely on this.
     */
    private final LinkedList<PackageRecord> records = new LinkedList<>();

    private PackageMatcher() {}

    /**
     * Any failure, including a package that is not installed, is logged and yields null, and
     * addPackage then stores nothing.
     */
    private PackageRecord queryPackageRecord(String packageName) {
        try {
            Context context = DownloadGlobals.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                String appLabel = (String) pm.getApplicationLabel(info.applicationInfo);
                return new PackageRecord(packageName, info.versionCode, info.versionName, appLabel, System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // 移除列表头部保存超过 30 分钟的记录
    private void evictExpired() {
        long nowTime = System.currentTimeMillis();
        synchronized (records) {
            Iterator<PackageRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                PackageRecord record = iterator.next();
                // Stops at the first fresh entry because everything behind it was added later.
                if (nowTime - record.timestamp > 1800000L) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 双重检查锁定单例，避免多线程重复创建实例。
     */
    public static PackageMatcher getInstance() {
        if (instance == null) {
            synchronized (PackageMatcher.class) {
                if (instance == null) {
                    instance = new PackageMatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 判断两个包名是否近似匹配
     */
    private static boolean isSimilarPackage(String localFullPackageName, String recordPackageName) {
        try {
            String[] localPackageNameArr = localFullPackageName.split("\\.");
            String[] recordPackageNameArr = recordPackageName.split("\\.");

            if (localPackageNameArr.length == 0 || recordPackageNameArr.length == 0) {
                return false;
            }

            // deleteCount is a cursor into the record's segments: a match at the cursor moves it
            // forward, and later segments can still be matched anywhere from the cursor on. Two
            // shared segments that are not ignored are enough. Example: local com.example.app.lite
            // against record com.example.app: com moves the cursor to 1, example matches at 1
            // (cursor 2, count 1), app matches at 2 (count 2), so the result is true.
            int similarCount = 0;
            int deleteCount = 0;

            for (String local : localPackageNameArr) {
                // 跳过需要忽略的固定段（com/android/ss）
                boolean isSameAsRemoved = false;
                for (String removedSegment : IGNORED_SEGMENTS) {
                    if (removedSegment.equals(local)) {
                        // An ignored segment only moves the cursor when the record has the same
                        // segment at the cursor position, and it never adds to similarCount.
                        if (deleteCount < recordPackageNameArr.length && removedSegment.equals(recordPackageNameArr[deleteCount])) {
                            deleteCount++;
                        }
                        isSameAsRemoved = true;
                        break;
                    }
                }
                if (isSameAsRemoved) {
                    continue;
                }

                // Only segments from the cursor on are searched, so a record segment already
                // passed cannot match again.
                for (int j = deleteCount; j < recordPackageNameArr.length; j++) {
                    if (local.equals(recordPackageNameArr[j])) {
                        if (j == deleteCount) {
                            deleteCount++;
                        }
                        similarCount++;
                        if (similarCount >= 2) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 为 {@link AdRecord} 寻找最佳匹配的已安装包记录。
     */
    public Pair<PackageRecord, Integer> findBestMatch(AdRecord cachedRecord) {
        if (cachedRecord == null) {
            return null;
        }
        try {
            // Evicted first, so entries older than thirty minutes cannot match.
            evictExpired();

            if (records.isEmpty()) {
                return null;
            }

            String cachedAppName = cachedRecord.getAppName();
            String cachedPackageName = cachedRecord.getPackageName();
            String cachedVersionName = cachedRecord.getVersionName();
            int cachedVersionCode = cachedRecord.getVersionCode();

            // One slot per criterion; a slot's index is also its index into MATCH_CODES, and a
            // lower index ranks higher.
            PackageRecord[] matchRecords = new PackageRecord[MATCH_CODES.length];
            // Installed package info for the record, fetched only when one of the record's own
            // fields is empty and reused once found.
            PackageInfo cachePackageInfo = null;

            // 加锁遍历records，保证在添加package线程和遍历线程之间互斥
            synchronized (records) {
                for (PackageRecord localPackage : records) {
                    // Only packages added no earlier than the record's timestamp are candidates.
                    if (localPackage.timestamp < cachedRecord.getTimestamp()) {
                        continue;
                    }

                    if (TextUtils.isEmpty(cachedAppName)) {
                        if (cachePackageInfo == null) {
                            cachePackageInfo = DownloadUtils.getInstalledPackageInfo(cachedRecord);
                        }
                        if (cachePackageInfo != null) {
                            try {
                                cachedAppName = (String) DownloadGlobals.getContext().getPackageManager().getApplicationLabel(cachePackageInfo.applicationInfo);
                            } catch (Throwable ignored) {}
                        }
                    }
                    if (!TextUtils.isEmpty(cachedAppName) && !TextUtils.isEmpty(localPackage.appLabel)) {
                        // Lowercased to compare with appLabel, which PackageRecord has already
                        // lowercased.
                        String cachedAppNameLower = cachedAppName.toLowerCase();
                        if (cachedAppNameLower.equals(localPackage.appLabel)) {
                            matchRecords[0] = localPackage;
                            // A label match, exact or by containment, or a package name
                            // containment ends the scan at once; the weaker slots below keep their
                            // first hit while the scan goes on.
                            break;
                        }
                        // Containment in either direction; e.g. a local label "notes" and a record
                        // name "Notes Pro" match here.
                        if (cachedAppNameLower.contains(localPackage.appLabel) || localPackage.appLabel.contains(cachedAppNameLower)) {
                            matchRecords[1] = localPackage;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(cachedPackageName)) {
                        if (cachePackageInfo == null) {
                            cachePackageInfo = DownloadUtils.getInstalledPackageInfo(cachedRecord);
                        }
                        if (cachePackageInfo != null) {
                            cachedPackageName = cachePackageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(cachedPackageName) && !TextUtils.isEmpty(localPackage.packageName)) {
                        String cachedPackageNameLower = cachedPackageName.toLowerCase();
                        if (cachedPackageNameLower.contains(localPackage.packageName) || localPackage.packageName.contains(cachedPackageNameLower)) {
                            matchRecords[2] = localPackage;
                            break;
                        }

                        // Once slot 3 is filled, each later entry where both package names are
                        // present goes straight to the next entry, so version matching is not
                        // tried for it.
                        if (matchRecords[3] != null) {
                            continue;
                        }
                        if (isSimilarPackage(cachedPackageNameLower, localPackage.packageName)) {
                            matchRecords[3] = localPackage;
                            continue;
                        }
                    }

                    // Same first-hit rule for the version name slot; once it is filled, later
                    // entries also skip the version code test.
                    if (matchRecords[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(cachedVersionName)) {
                        if (cachePackageInfo == null) {
                            cachePackageInfo = DownloadUtils.getInstalledPackageInfo(cachedRecord);
                        }
                        if (cachePackageInfo != null) {
                            cachedVersionName = cachePackageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(cachedVersionName) && !TextUtils.isEmpty(localPackage.versionName)) {
                        String cachedVersionNameLower = cachedVersionName.toLowerCase();
                        // localPackage.versionName is already lowercased, so this comparison
                        // ignores case.
                        if (cachedVersionNameLower.equals(localPackage.versionName)) {
                            matchRecords[4] = localPackage;
                            continue;
                        }
                    }

                    if (matchRecords[5] != null) {
                        continue;
                    }
                    // A version code of zero or below counts as unknown and is replaced by the
                    // installed package's code when one is found.
                    if (cachedVersionCode <= 0) {
                        if (cachePackageInfo == null) {
                            cachePackageInfo = DownloadUtils.getInstalledPackageInfo(cachedRecord);
                        }
                        if (cachePackageInfo != null) {
                            cachedVersionCode = cachePackageInfo.versionCode;
                        }
                    }
                    if (cachedVersionCode == localPackage.versionCode) {
                        matchRecords[5] = localPackage;
                    }
                }
            }

            // Returns the lowest filled slot, so a label containment match (slot 1, code 3102)
            // beats a version name match (slot 4) even if the version match was found first in the
            // list.
            for (int i = 0; i < matchRecords.length; i++) {
                if (matchRecords[i] != null) {
                    return new Pair<>(matchRecords[i], MATCH_CODES[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public void removeRecord(String packageName) {
        evictExpired();
        // Eviction still runs for an empty name, before this early return.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (records) {
            Iterator<PackageRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                PackageRecord record = iterator.next();
                if (packageName.equals(record.packageName)) {
                    iterator.remove();
                    // Only the first entry with this name is removed, which is the oldest one
                    // still kept.
                    break;
                }
            }
        }
    }

    public PackageRecord findRecordSince(AdRecord cachedRecord) {
        if (cachedRecord == null) {
            return null;
        }
        evictExpired();
        synchronized (records) {
            for (PackageRecord localPackage : records) {
                // Strictly later than the record, whereas findBestMatch also accepts an equal
                // timestamp; because the list is time-ordered, this is the earliest such entry.
                if (localPackage.timestamp > cachedRecord.getTimestamp()) {
                    return localPackage;
                }
            }
        }
        return null;
    }

    public void addPackage(String packageName) {
        evictExpired();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // 加锁添加，保证线程安全
        PackageRecord packageRecord = queryPackageRecord(packageName);

        // The PackageManager query runs without holding the lock and only the append is
        // synchronized; a package that could not be read is not recorded.
        if (packageRecord != null) {
            synchronized (records) {
                records.add(packageRecord);
            }
        }
    }

    /**
     * 已安装包记录（不可变数据对象）
     */
    public static class PackageRecord {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        /**
         * Wall-clock time of the PackageManager query, used both for the thirty-minute eviction
         * and for the comparison with the AdRecord's timestamp.
         */
        public final long timestamp;

        /**
         * Private, so entries come only from queryPackageRecord; packageName is kept as given,
         * while the label and version name are lowercased.
         */
        private PackageRecord(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            // 构造时统一转小写，匹配时无需再转换
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.timestamp = timestamp;
        }
    }
}
