/*
 * Relays the download button's compliance-dialog callbacks as numbered events, through the
 * notifyEvent inherited from BaseEventListener, to the EventListener given at construction.
 */
package com.bytedance.sdk.openadsdk.api.download;

import bridge.EventDataBuilder;
import bridge.ValueSetBuilder;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseEventListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

public class DownloadButtonListener extends BaseEventListener implements IDownloadButtonClickListener {

    public DownloadButtonListener(EventListener listener) {
        super();
        eventListener = listener;
    }

    @Override
    public void handleComplianceDialog(boolean showComplianceDialog) {
        // The flag goes under key 223101 unless shouldSkipValues() is true, in which case event
        // 223100 is sent with null data.
        notifyEvent(223100, shouldSkipValues() ? null : EventDataBuilder.create().setValues(ValueSetBuilder.create().putBoolean(223101, showComplianceDialog).build()).build());
    }

    @Override
    public void handleMarketFailedComplianceDialog() {
        notifyEvent(223110);
    }
}
