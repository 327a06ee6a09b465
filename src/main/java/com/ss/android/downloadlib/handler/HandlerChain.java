package com.ss.android.downloadlib.handler;

import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs LinkModeHandler and then InstallGuideHandler for each download. Each handler starts only
 * after the previous one calls onHandled.
 */
public class HandlerChain implements DownloadInfoHandler {

    private static volatile HandlerChain instance;

    public static HandlerChain getInstance(){
        if(instance == null){
            synchronized (HandlerChain.class) {
                if (instance == null){
                    instance = new HandlerChain();
                }
            }
        }
        return instance;
    }

    private List<DownloadInfoHandler> handlers;

    private HandlerChain(){
        handlers = new ArrayList<>();
        // The order of registration is the order of execution, so the link mode is set on the info
        // before the install guide step starts.
        handlers.add(new LinkModeHandler());
        handlers.add(new InstallGuideHandler());
    }

    // Runs the handlers one after another; the last one hands control back to the caller's callback.
    private void dispatch(final DownloadInfo downloadInfo, final int index, final HandlerCallback callback){
        // Past the last handler, or at a negative index, the chain ends with the caller's
        // callback, when there is one. A handler that never calls onHandled halts the chain there.
        if(index == handlers.size() || index < 0){
            if(callback != null){
                callback.onHandled();
            }
            return;
        }

        handlers.get(index).handle(downloadInfo, new HandlerCallback() {
            @Override
            public void onHandled() {
                dispatch(downloadInfo, index + 1, callback);
            }
        });

    }


    @Override
    public void handle(DownloadInfo downloadInfo, HandlerCallback callback) {

        // With no info or no handlers the callback fires at once, and a null callback is allowed
        // here.
        if(downloadInfo == null || handlers.size() == 0){
            if(callback != null){
                callback.onHandled();
            }
            return;
        }

        dispatch(downloadInfo, 0, callback);

    }
}
