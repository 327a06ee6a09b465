/*
 * Adapts a DownloadController to the Bridge interface so its settings can be read and changed
 * through numeric ids instead of direct calls. values() gathers the getters into one ValueSet,
 * while call() maps four method ids to the matching setters. Every getter and setter delegates to
 * the single wrapped controller and checks it for null first: getters then return false, 0 or
 * null, and setters do nothing.
 */
package com.bytedance.sdk.openadsdk.api.download;

import bridge.ValueSetBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;

import org.json.JSONObject;

/**
 * 用于将DownloadController转换为Bridge
 */
public class DownloadControllerBridge implements Bridge {
    /**
     * May be null; each accessor below checks it before use.
     */
    private DownloadController downloadController;

    public DownloadControllerBridge(DownloadController downloadController) {
        this.downloadController = downloadController;
    }



    public boolean isBackDialogEnabled() {
        return downloadController != null && downloadController.isEnableBackDialog();
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        switch (methodId) {
            case 223317:
                // Without this check a null ValueSet would throw on objectValue.
                if (valueSet != null) {
                    setEnableNewActivity(valueSet.objectValue(223323, Boolean.class));
                    break;
                }
                break;
            case 223312:
                if (valueSet != null) {
                    setLinkMode(valueSet.objectValue(223321, Integer.class));
                    break;
                }
                break;
            case 223313:
                if (valueSet != null) {
                    setEnableShowComplianceDialog(valueSet.objectValue(223322, Boolean.class));
                    break;
                }
                break;
            case 223311:
                if (valueSet != null) {
                    setDownloadMode(valueSet.objectValue(223320, Integer.class));
                    break;
                }
                break;
        }
        return null;
    }

    public boolean isAutoDownloadOnCardShow() {
        return downloadController != null && downloadController.isAutoDownloadOnCardShow();
    }

    public int getInterceptFlag() {
        // Zero also stands for a missing controller, so callers cannot tell it apart from a real
        // zero flag.
        return downloadController != null ? downloadController.getInterceptFlag() : 0;
    }

    public int getDownloadMode() {
        return downloadController != null ? downloadController.getDownloadMode() : 0;
    }



    /**
     * Dropped when no controller is wrapped, so the call never fails but may have no effect.
     */
    public void setLinkMode(int linkMode) {
        if (downloadController != null) {
            downloadController.setLinkMode(linkMode);
        }
    }





    public void setEnableNewActivity(boolean enableNewActivity) {
        if (downloadController != null) {
            downloadController.setEnableNewActivity(enableNewActivity);
        }
    }


    public Object getExtraObject() {
        // Handed on as is; null both when there is no controller and when the controller holds no
        // extra object.
        return downloadController != null ? downloadController.getExtraObject() : null;
    }



    public boolean isEnableMultipleDownload() {
        return downloadController != null && downloadController.isEnableMultipleDownload();
    }

    public boolean isAddToDownloadManage() {
        return downloadController != null && downloadController.isAddToDownloadManage();
    }

    public JSONObject getExtraJson() {
        return downloadController != null ? downloadController.getExtraJson() : null;
    }

    public int getDownloadChunkCount() {
        return downloadController != null ? downloadController.getDowloadChunkCount() : 0;
    }

    public boolean isNewActivityEnabled() {
        return downloadController != null && downloadController.enableNewActivity();
    }

    public boolean isAhEnabled() {
        return downloadController != null && downloadController.enableAH();
    }

    public boolean isUsingNewWebView() {
        return downloadController != null && downloadController.shouldUseNewWebView();
    }


    @Override
    public ValueSet values() {
        // Builds a fresh snapshot on each call by invoking the getters now, so later changes to
        // the controller do not show in a ValueSet already handed out. The keys run from 223300 to
        // 223319 but leave out 223311 to 223313 and 223317, which are the method ids accepted by
        // call().
        return ValueSetBuilder.create().putInt(223300, getLinkMode()).putInt(223301, getDownloadMode()).putBoolean(223302, isBackDialogEnabled()).putBoolean(223303, isAddToDownloadManage()).putBoolean(223304, isEnableMultipleDownload()).putInt(223305, getDownloadChunkCount()).putObject(223306, getExtraClickOperation()).putBoolean(223307, isUsingNewWebView()).putInt(223308, getInterceptFlag()).putObject(223309, getExtraJson()).putObject(223310, getExtraObject()).putObject(223309, getExtraJson()).putBoolean(223314, isShowComplianceDialogEnabled()).putBoolean(223315, isAutoDownloadOnCardShow()).putBoolean(223316, isNewActivityEnabled()).putBoolean(223318, isAhEnabled()).putBoolean(223319, isAmEnabled()).build();
    }

    public int getLinkMode() {
        return downloadController != null ? downloadController.getLinkMode() : 0;
    }

    public void setDownloadMode(int downloadMode) {
        if (downloadController != null) {
            downloadController.setDownloadMode(downloadMode);
        }
    }

    public void setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
        if (downloadController != null) {
            downloadController.setEnableShowComplianceDialog(enableShowComplianceDialog);
        }
    }

    public Object getExtraClickOperation() {
        // Placed in values() under key 223306 as an untyped object.
        return downloadController != null ? downloadController.getExtraClickOperation() : null;
    }

    public boolean isShowComplianceDialogEnabled() {
        return downloadController != null && downloadController.enableShowComplianceDialog();
    }

    public boolean isAmEnabled() {
        return downloadController != null && downloadController.enableAM();
    }
}
