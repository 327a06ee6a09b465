/*
 * Chain step run before install. It may first open a delegate activity, then may show a guide
 * dialog, and it finally calls back so the chain moves on. handle wraps the chain's
 * HandlerCallback in an InstallCallback. startInstall looks up the record in DownloadModelCache
 * and, when GuideChecker.shouldDelegate allows it, waits for TTDelegateActivity to report before
 * going on. showInstallGuide looks the record up again and shows GuideDialog only when both
 * GuideConditions checks pass. Otherwise it calls back at once.
 */
package com.ss.android.downloadlib.handler;

import com.ss.android.downloadad.api.model.AdModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.installguide.GuideChecker;
import com.ss.android.downloadlib.installguide.GuideConditions;
import com.ss.android.downloadlib.installguide.GuideDialog;
import com.ss.android.downloadlib.guide.install.InstallCallback;
import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class InstallGuideHandler implements DownloadInfoHandler {

    private void showInstallGuide(DownloadInfo downloadInfo, final InstallCallback callback){

        AdModel adModel = DownloadModelCache.getInstance().getRecordByInfo(downloadInfo);
        // Both checks get the record as found, which may be null on this path.
        boolean guideAllowed = GuideConditions.isGuideAllowed(adModel);
        boolean dialogAllowed = GuideConditions.isDialogAllowed(adModel);
        if(guideAllowed && dialogAllowed){
            GuideDialog.show(adModel, new InstallCallback() {
                @Override
                public void onAction() {
                    callback.onAction();
                }
            });
        }else{
            // Unless both conditions pass, the step ends at once without a dialog.
            callback.onAction();
        }
    }

    public void startInstall(final DownloadInfo downloadInfo, final InstallCallback callback){

        AdModel adModel = DownloadModelCache.getInstance().getRecordByInfo(downloadInfo);

        // Only a found record can delegate; a missing record goes straight to the guide step.
        if(adModel != null && GuideChecker.shouldDelegate(adModel)){
            TTDelegateActivity.start(adModel, new InstallCallback() {
                @Override
                public void onAction() {
                    showInstallGuide(downloadInfo, callback);
                }
            });
        }else{
            showInstallGuide(downloadInfo, callback);
        }

    }

    @Override
    public void handle(final DownloadInfo downloadInfo, final HandlerCallback callback) {

        startInstall(downloadInfo, new InstallCallback() {
            @Override
            public void onAction() {
                // No null check here: HandlerChain always passes its own non-null callback
                // wrapper.
                callback.onHandled();
            }
        });
    }
}
