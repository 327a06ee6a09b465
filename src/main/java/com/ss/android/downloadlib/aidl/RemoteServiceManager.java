/*
 * Process-wide singleton that binds to a remote IRemoteService found by intent action and forwards
 * ServiceRequests to it. sendRequest stamps each request, then either calls the service at once or
 * queues the request and starts a bind. When the ServiceConnection reports a connection, the queue
 * is flushed and the listeners in callbacks are told; on disconnect the service is dropped and the
 * listeners are told again. The action, service package and host package are decoded from config
 * on the first bind and kept in static fields. sendRequest and both connection handlers hold lock,
 * so queueing and flushing do not interleave.
 */
package com.ss.android.downloadlib.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadlib.addownload.AdConfig;
import com.ss.android.socialbase.appdownloader.codec.ParamCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RemoteServiceManager {

    /**
     * Application context from the last bind with a non-null context; bindService, unbindService
     * and the binds started from sendRequest use it.
     */
    private Context appContext;
    private boolean autoRebind = true;
    /**
     * Non-null from onServiceConnected until a disconnect or unbind; while it is set, sendRequest
     * calls it directly instead of queueing.
     */
    private IRemoteService service;
    /**
     * True after bindService succeeded and before the connection callback arrives; volatile so
     * isConnecting sees the latest value.
     */
    private volatile boolean connecting = false;

    /**
     * Stored by bind and passed back into bind when sendRequest has to start a new binding.
     */
    private boolean bindOnDemand = false;

    // Requests issued before the service is connected; sent once the binding succeeds.
    private final List<Pair<ServiceRequest, IRemoteCallback>> pendingRequests = new ArrayList();

    /**
     * Listeners for connect and disconnect, walked under lock in the connection handlers and
     * emptied by unbind.
     */
    public final List<ServiceCallback> callbacks = new ArrayList();

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            synchronized (lock)
            {
                setConnecting(false);
                // The service must be stored before flushPending, which calls it for each queued
                // request.
                RemoteServiceManager.this.service = IRemoteService.Stub.asInterface(service);
                flushPending();
                for (ServiceCallback callback : callbacks) {
                    callback.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            synchronized (lock)
            {
                setConnecting(false);
                // Queued requests are kept; they go out only if a later connection flushes them.
                service = null;
                for (ServiceCallback callback : RemoteServiceManager.this.callbacks) {
                    callback.onDisconnected();
                }
            }
        }
    };

    private String defaultPackageName = "";
    /**
     * Held by sendRequest and by both connection handlers around their use of service, the queue
     * and callbacks.
     */
    public final Object lock = new Object();

    /**
     * These three are decoded on a bind while serviceAction is empty; hostPackage falls back to
     * the app's own package name if it decodes to empty.
     */
    private static String servicePackage = "";
    private static String serviceAction = "";
    private static String hostPackage = "";

    private static volatile RemoteServiceManager instance;

    /**
     * Sends queued requests in order, then empties the queue. A RemoteException on one request is
     * printed, the rest are still tried, and the failed one is not retried. Needs service to be
     * non-null.
     */
    public void flushPending()
    {
        for (Iterator it = pendingRequests.iterator(); it.hasNext();)
        {
            Pair request = (Pair)it.next();
            try
            {
                service.sendRequest((ServiceRequest)request.first, (IRemoteCallback)request.second);
            }
            catch (RemoteException localRemoteException)
            {
                localRemoteException.printStackTrace();
            }
        }
        pendingRequests.clear();
    }

    public void unbind()
    {
        if (service != null || isConnecting())
        {
            // Unbinds while connected or while a bind is pending; the listener list and the queue
            // are emptied either way.
            appContext.unbindService(connection);
            service = null;
            setConnecting(false);
        }
        callbacks.clear();
        pendingRequests.clear();
    }

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null outside the
     * lock also sees a fully built object.
     */
    public static RemoteServiceManager getInstance(){
        if(instance == null){
            synchronized (RemoteServiceManager.class){
                if(instance == null){
                    instance = new RemoteServiceManager();
                }
            }
        }
        return instance;
    }

    private RemoteServiceManager(){

    }

    public boolean isConnecting()
    {
        return connecting;
    }

    // Resolves the service only when exactly one match exists and it belongs to the expected package.
    public Intent buildServiceIntent(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(serviceAction);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        Intent serviceIntent = null;
        // A list of exactly one runs the loop once: a match in servicePackage gets an explicit
        // component, and a service from any other package empties the iterator and returns null.
        // Two apps exposing the action give size 2 and null.
        if (resolveInfos != null && resolveInfos.size() == 1)
        {
            Iterator<ResolveInfo> iterator = resolveInfos.iterator();
            String packageName;
            String name;
            do
            {
                if (!iterator.hasNext()) {
                    return serviceIntent;
                }
                ServiceInfo serviceInfo = iterator.next().serviceInfo;
                packageName = serviceInfo.packageName;
                name = serviceInfo.name;
            } while (!servicePackage.equals(packageName));
            ComponentName componentName = new ComponentName(packageName, name);
            serviceIntent = new Intent(intent);
            serviceIntent.setComponent(componentName);
        }
        return serviceIntent;
    }

    public void sendRequest(ServiceRequest request, IRemoteCallback callback)
    {
        synchronized (lock)
        {
            // Every request gets the host package in key, replacing what the caller set; an empty
            // appId takes defaultPackageName.
            request.key = hostPackage;
            if (TextUtils.isEmpty(request.appId)) {
                request.appId = defaultPackageName;
            }
            if (service != null) {
                try {
                    service.sendRequest(request, callback);
                } catch (RemoteException localRemoteException) {
                    localRemoteException.printStackTrace();
                }
            }
            else if ((isConnecting()) || (bind(appContext, bindOnDemand))) {
                pendingRequests.add(Pair.create(request, callback));
            }
            return;
        }
    }

    public void setConnecting(boolean paramBoolean)
    {
        connecting = paramBoolean;
    }


    public boolean bind(Context context, boolean bindOnDemand) {
        // Decoding runs whenever serviceAction is still empty, so a config whose action decodes to
        // empty is decoded again on every bind.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = AdConfig.getConfig();
            String key = config.optString("s");
            serviceAction = ParamCodec.decode(config.optString("q"), key);
            servicePackage = ParamCodec.decode(config.optString("u"), key);
            hostPackage = ParamCodec.decode(config.optString("w"), key);
        }
        this.bindOnDemand = bindOnDemand;
        // A null context starts nothing and returns true, as does a bind made while already
        // connected or connecting.
        if (context != null) {
            appContext = context.getApplicationContext();
            if (TextUtils.isEmpty(hostPackage)) {
                hostPackage = appContext.getPackageName();
            }
            if (service == null && !isConnecting()) {
                Intent intent = buildServiceIntent(context);
                // No single matching service: no bind can start.
                if (intent == null) {
                    return false;
                }

                // BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY
                boolean bound = appContext.bindService(intent, connection, 33);
                // A failed bindService leaves connecting false, so the next request tries to bind
                // again.
                setConnecting(bound);
                return bound;
            }
        }
        return true;
    }

    /**
     * Listeners added to callbacks; both methods are called from the connection handlers while
     * lock is held.
     */
    public static interface ServiceCallback {

        public abstract void onDisconnected();

        public abstract void onConnected();
    }

}
