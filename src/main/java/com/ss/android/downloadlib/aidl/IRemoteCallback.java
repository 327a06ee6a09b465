/*
 * Binder interface through which another process hands a ServiceRequest result back to its caller,
 * in the usual AIDL Stub and Proxy shape. The Proxy writes an interface token, a presence flag and
 * the parcelled request, then runs transaction 1 and rethrows any exception sent back in the
 * reply. Stub.onTransact reads the same layout in the same order and passes the request to
 * notifyResult. The descriptor is static state shared by Stub and Proxy. It starts empty and is
 * decoded from config with ParamCodec when the first Proxy is built, so asInterface and onTransact
 * use whatever value it holds at that moment.
 */
package com.ss.android.downloadlib.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.AdConfig;
import com.ss.android.socialbase.appdownloader.codec.ParamCodec;

import org.json.JSONObject;

public interface IRemoteCallback extends IInterface {

    /**
     * Runs on the receiving side with the request the sender parcelled; it is null when the sender
     * passed null, which the sender marks with a leading 0 int.
     */
    void notifyResult(ServiceRequest request) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteCallback {

        // Filled lazily from the encoded config when the first proxy is created.
        private static String DESCRIPTOR = "";

        public static IRemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder living in this same process returns its own Stub here, so calls skip
            // parcelling; any other binder is wrapped in a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && (localInterface instanceof IRemoteCallback)) {
                return (IRemoteCallback)localInterface;
            }
            return new IRemoteCallback.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    ServiceRequest request;
                    // This reads the flag the Proxy wrote: non-zero means a ServiceRequest
                    // follows, zero means null was sent and nothing else follows.
                    if (data.readInt() != 0) {
                        request = ServiceRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    notifyResult(request);
                    reply.writeNoException();
                    return true;
            }

        }

        private static class Proxy implements IRemoteCallback {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                // Only the first Proxy decodes; config field "s" supplies the codec key and "t"
                // the encoded value, and later Proxies reuse the stored descriptor.
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject object = AdConfig.getConfig();
                    String key = object.optString("s");
                    DESCRIPTOR = ParamCodec.decode(object.optString("t"), key);
                }
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyResult(ServiceRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 must match the case in onTransact, and flag 0 makes the call wait for
                    // the reply, so readException can rethrow a failure raised on the other side.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
