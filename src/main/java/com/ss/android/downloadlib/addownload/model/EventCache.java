/*
 * Persists AdRecord entries in a private SharedPreferences file, one string entry per record, with
 * the record's id in decimal text as the key and its JSON as the value. loadAll reads the whole
 * file synchronously and rebuilds the records, while save, saveAll and removeByKeys queue their
 * edits on DownloadExecutor and finish them with apply. DownloadModelCache uses loadAll, save and
 * removeByKeys to keep its record map in step with this file.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.model.AdRecord;
import com.ss.android.downloadlib.DownloadExecutor;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 下载事件记录的持久化缓存，使用独立的 SP："sp_ad_download_event"。
 */
public class EventCache {

    private EventCache() {
    }

    private SharedPreferences getPrefs() {
        // Fetched through the global context on every call, so DownloadGlobals must hold a context
        // before any read or write.
        return DownloadGlobals.getContext()
                .getSharedPreferences("sp_ad_download_event", Context.MODE_PRIVATE);
    }

    private static class CacheHolder {
        private static EventCache instance = new EventCache();
    }

    public static EventCache getInstance() {
        return CacheHolder.instance;
    }

    /**
     * Package-private; DownloadModelCache calls it from its one-time load task.
     */
    ConcurrentHashMap<Long, AdRecord> loadAll() {
        ConcurrentHashMap<Long, AdRecord> map = new ConcurrentHashMap<>();

        Map<String, ?> allSp = getPrefs().getAll();  // 一次性读出所有条目
        if (null == allSp) {
            return map;
        }
        for (Map.Entry<String, ?> cache : allSp.entrySet()) {
            if (null == cache.getValue()) {
                continue;
            }
            try {
                // A non-numeric key or a value that is not valid JSON throws and is skipped by the
                // catch; entries whose key is zero or below are dropped.
                Long key = Long.valueOf(cache.getKey());
                JSONObject json = new JSONObject(String.valueOf(cache.getValue()));
                AdRecord record = AdRecord.fromJson(json);
                if (key > 0 && record != null) {
                    map.put(key, record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void save(AdRecord record) {
        List<AdRecord> list = new ArrayList<>();
        list.add(record);
        saveAll(list);
    }

    /**
     * The records collection is read later on the executor thread, so callers must not change it
     * after passing it in.
     */
    public synchronized void saveAll(final Collection<AdRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPrefs().edit();
                for (AdRecord record : records) {
                    // Id 0 is never written; negative ids are written, but loadAll discards them
                    // when reading.
                    if (record == null || record.getId() == 0) {
                        continue;
                    }
                    editor.putString(String.valueOf(record.getId()), record.toJson().toString());
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so no success result is available.
                editor.apply();
            }
        }, true);
    }

    public void removeByKeys(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPrefs().edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }, true);
    }
}
