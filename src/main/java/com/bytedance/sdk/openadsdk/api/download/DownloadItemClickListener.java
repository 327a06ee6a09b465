/*
 * Forwards a download item click to the EventListener given at construction as event 223200,
 * wrapping the clicked item's model, event config and controller in bridges so they travel as
 * Bridge objects.
 */
package com.bytedance.sdk.openadsdk.api.download;

import bridge.EventDataBuilder;
import bridge.ValueSetBuilder;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseEventListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public class DownloadItemClickListener extends BaseEventListener implements OnItemClickListener {

    public DownloadItemClickListener(EventListener listener) {
        super();
        eventListener = listener;
    }

    @Override
    public void onItemClick(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        // Bridges are built even for null arguments, and DownloadControllerBridge copes with a
        // null controller; when shouldSkipValues() is true none are built and the event carries
        // null.
        notifyEvent(223200, shouldSkipValues() ? null : EventDataBuilder.create().setValues(ValueSetBuilder.create().putObject(223201, new DownloadModelBridge(downloadModel)).putObject(223202, new DownloadEventConfigBridge(downloadEventConfig)).putObject(223203, new DownloadControllerBridge(downloadController)).build()).build());
    }
}
