/*
 * Process-wide in-memory store, keyed by download id, for each download's model, event config and
 * controller, plus a table of AdRecord entries that is also persisted through EventCache. Models,
 * configs and controllers live only in memory: the put methods add them and removeModel drops
 * them. Records are written through by saveRecord and removeRecords, and loadFromStorage reads the
 * stored ones back once. buildWrapper joins the per-id parts into an AdEventWrapper, and the
 * getRecordBy methods scan the record table linearly by URL, package name, own id or download info
 * id.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdRecord;
import com.ss.android.downloadlib.DownloadExecutor;
import com.ss.android.downloadlib.monitor.DownloadMonitor;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadModelCache {

    /**
     * Guards loadFromStorage so stored records are merged into memory at most once per process.
     */
    private volatile boolean initialized = false;
    private final ConcurrentHashMap<Long, DownloadModel> modelMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> controllerMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, AdRecord> eventRecordMap = new ConcurrentHashMap<>();

    private DownloadModelCache() {}

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that lazy creation thread-safe.
     */
    private static class ModelCacheHolder {
        private static DownloadModelCache instance = new DownloadModelCache();
    }

    public static DownloadModelCache getInstance() {
        return ModelCacheHolder.instance;
    }

    public DownloadController getController(long id) {
        return controllerMap.get(id);
    }

    /**
     * Returns the live map itself, so a caller's changes go straight into the cache without
     * reaching EventCache.
     */
    public ConcurrentHashMap<Long, AdRecord> getEventRecordMap() {
        return eventRecordMap;
    }

    public DownloadEventConfig getEventConfig(long id) {
        return eventConfigMap.get(id);
    }

    /**
     * Returns the first record whose URL equals the given one. ConcurrentHashMap iteration order
     * is unspecified, so when several records share a URL, which one comes back is not fixed. Null
     * or empty input gives null.
     */
    public AdRecord getRecordByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        for (AdRecord record : eventRecordMap.values()) {
            if (record != null && downloadUrl.equals(record.getDownloadUrl())) {
                return record;
            }
        }
        return null;
    }

    /**
     * 异步从 SP 加载缓存记录，只加载一次
     */
    public void loadFromStorage() {
        // Runs on DownloadExecutor, so the stored records are not in memory yet when this method
        // returns; lookups made before the task finishes see only records saved in this session.
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the lock because two queued tasks can both pass the first
                // check; the volatile flag lets later tasks skip the lock entirely.
                if (!initialized) {
                    synchronized (DownloadModelCache.class) {
                        if (!initialized) {
                            // putAll replaces any record already held in memory under the same id
                            // with its stored copy.
                            eventRecordMap.putAll(EventCache.getInstance().loadAll());
                            initialized = true;
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * 为下载地址相同的内存广告 model 设置包名。
     * @param packageURL 下载链接
     * @param packageName 包名
     */
    public void updatePackageName(String packageURL, String packageName) {
        // Only models in memory are changed; the AdRecord table is updated separately by
        // updateRecordsByUrl.
        if (TextUtils.isEmpty(packageURL) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadModel model : modelMap.values()) {
            // Only the ad subtype has setPackageName, so other models are skipped even when their
            // URL matches.
            if (!(model instanceof AdDownloadModel)) {
                continue;
            }
            if (TextUtils.equals(model.getDownloadUrl(), packageURL)) {
                ((AdDownloadModel) model).setPackageName(packageName);
            }
        }
    }
    /**
     * 构建 {@link AdEventWrapper}，缺失的事件配置和 controller 使用默认实现。
     *
     * @param downloadId 下载事件 id
     * @return 组装好的业务层包装对象
     */
    public AdEventWrapper buildWrapper(long downloadId) {
        AdEventWrapper wrapper = new AdEventWrapper();
        wrapper.downloadId = downloadId;
        // Null if no model was put for this id; the wrapper's shouldSkipEvent then returns true.
        wrapper.model = getModel(downloadId);

        wrapper.eventConfig = getEventConfig(downloadId);
        if (wrapper.eventConfig == null) {
            // The defaults stop the wrapper's config and controller getters from failing on a
            // missing entry.
            wrapper.eventConfig = new DefaultDownloadEventConfig();
        }
        wrapper.controller = getController(downloadId);
        if (wrapper.controller == null) {
            wrapper.controller = new DefaultDownloadController();
        }
        return wrapper;
    }

    public AdRecord getEventRecord(long id) {
        return eventRecordMap.get(id);
    }

    /**
     * 移除下载项的 model、事件配置与 controller
     *
     * @param downloadId 下载项 id
     */
    public void removeModel(long downloadId) {
        // The AdRecord for this id stays in the record table and in storage; removeRecords deals
        // with those.
        modelMap.remove(downloadId);
        eventConfigMap.remove(downloadId);
        controllerMap.remove(downloadId);
    }

    public DownloadModel getModel(long downloadId) {
        return modelMap.get(downloadId);
    }

    /**
     * Compares the record's download info id, not its own id, and returns the first hit in the
     * map's unspecified order.
     */
    public AdRecord getRecordByAdId(int adId) {
        Iterator<AdRecord> iterator = eventRecordMap.values().iterator();
        while (iterator.hasNext()) {
            AdRecord record = iterator.next();
            if (record != null && record.getDownloadInfoId() == adId) {
                return record;
            }
        }
        return null;
    }

    /**
     * 按下载项查找缓存记录：先按下载 id，再按 extra 中的 "extra"，最后按 url <br>
     * @param downloadInfo 下载项
     */
    public AdRecord getRecordByInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        // First pass: an exact download info id match wins over the extra and URL fallbacks.
        for (AdRecord record : eventRecordMap.values()) {
            if (record != null && record.getDownloadInfoId() == downloadInfo.getId()) {
                return record;
            }
        }
        // 优先取extra中的"extra"来取记录, 如果extra为空走普通逻辑按url匹配
        if (!TextUtils.isEmpty(downloadInfo.getExtra())) {
            try {
                // Example: an extra of {"extra": 1234} gives 1234, which is then compared with
                // each record's own id; when optLong returns 0 this id pass is skipped.
                long extraInfo = DownloadUtils.optLong(new JSONObject(downloadInfo.getExtra()), "extra");
                if (extraInfo != 0) {
                    for (AdRecord record : eventRecordMap.values()) {
                        if (record != null && record.getId() == extraInfo) {
                            return record;
                        }
                    }
                    // Reached when the extra names an id that no cached record has; after the
                    // report, the URL pass below still runs.
                    DownloadMonitor.getInstance().report("getNativeModelByInfo");
                }
            } catch (Exception e) {
                // Malformed extra JSON is only logged, and the lookup falls through to the URL
                // match.
                e.printStackTrace();
            }
        }

        // Last resort. TextUtils.equals treats two nulls as equal, so a record without a URL
        // matches an info that has no URL.
        for (AdRecord record : eventRecordMap.values()) {
            if (record != null && TextUtils.equals(record.getDownloadUrl(), downloadInfo.getUrl())) {
                return record;
            }
        }
        return null;
    }

    public AdRecord getRecordByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (AdRecord record : eventRecordMap.values()) {
            if (record != null && packageName.equals(record.getPackageName())) {
                return record;
            }
        }
        return null;
    }

    /**
     * 更新所有url相同的下载项packageName
     *
     * @param downloadUrl 下载地址
     * @param packageName apk包名
     * @return Map&lt;downloadId, AdRecord&gt; 本次被更新的下载项集合
     */
    public Map<Long, AdRecord> updateRecordsByUrl(String downloadUrl, String packageName) {
        // Created up front so that empty input yields an empty map rather than null.
        Map<Long, AdRecord> updatedMap = new HashMap<>();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return updatedMap;
        }
        Iterator<AdRecord> iterator = eventRecordMap.values().iterator();
        while (iterator.hasNext()) {
            AdRecord record = iterator.next();
            if (record != null && TextUtils.equals(record.getDownloadUrl(), downloadUrl)) {
                // Records are changed in place in memory only; nothing is written to EventCache
                // here. The returned map lists each changed record by id.
                record.setPackageName(packageName);
                updatedMap.put(record.getId(), record);
            }
        }
        return updatedMap;
    }

    /**
     * A null controller or config is ignored, leaving any earlier entry for the id in place.
     */
    public void putController(long id, DownloadController controller) {
        if (controller != null) {
            controllerMap.put(id, controller);
        }
    }

    public void putEventConfig(long id, DownloadEventConfig config) {
        if (config != null) {
            eventConfigMap.put(id, config);
        }
    }

    public void putModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            // Keyed by the model's own id, which is the key getModel and buildWrapper look up.
            modelMap.put(downloadModel.getId(), downloadModel);
            if (downloadModel.getDeepLink() != null) {
                // The deep link is stamped with the model's id and package name, tying it to this
                // model.
                downloadModel.getDeepLink().setId(downloadModel.getId());
                downloadModel.getDeepLink().setPackageName(downloadModel.getPackageName());
            }
        }
    }

    /**
     * Synchronized with removeRecords, so the memory change and the queued EventCache write of one
     * call are not interleaved with another call's; the disk write itself runs later on the
     * executor.
     */
    public synchronized void saveRecord(AdRecord record) {
        if (record == null) {
            return;
        }
        eventRecordMap.put(record.getId(), record);
        EventCache.getInstance().save(record);
    }

    /**
     * 批量删除缓存数据
     *
     * @param downloadIds downloadId 集合
     */
    public synchronized void removeRecords(List<Long> downloadIds) {
        List<String> keys = new ArrayList<>();
        for (long downloadId : downloadIds) {
            // Keys are the id in decimal text, the same form EventCache.saveAll uses when it
            // stores a record.
            keys.add(String.valueOf(downloadId));
            eventRecordMap.remove(downloadId);
        }
        EventCache.getInstance().removeByKeys(keys);
    }

}
