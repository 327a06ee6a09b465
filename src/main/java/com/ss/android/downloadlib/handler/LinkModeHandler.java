/*
 * First step in the chain: copies the link mode from the ad record in DownloadModelCache onto the
 * DownloadInfo, then calls back at once. A null info or a missing record leaves the info
 * unchanged, and the callback still fires, so the chain always moves on past this step.
 */
package com.ss.android.downloadlib.handler;

import com.ss.android.downloadad.api.model.AdModel;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class LinkModeHandler implements DownloadInfoHandler {

    @Override
    public void handle(DownloadInfo downloadInfo, HandlerCallback callback) {

        if(downloadInfo != null){
            AdModel adModel = DownloadModelCache.getInstance().getRecordByInfo(downloadInfo);
            if(adModel != null) {
                downloadInfo.setLinkMode(adModel.getLinkMode());
            }
        }
        if (callback != null) {
            callback.onHandled();
        }

    }
}
