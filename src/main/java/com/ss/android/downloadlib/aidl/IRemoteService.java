/*
 * Binder interface for sending a ServiceRequest to a service in another process, together with an
 * IRemoteCallback the service can answer through. The Proxy writes the interface token, a presence
 * flag, the parcelled request and the callback's binder, then runs transaction 1 and waits for the
 * reply. Stub.onTransact reads these in the same order and turns the binder back into a callback
 * with IRemoteCallback.Stub.asInterface. The static descriptor starts empty and is decoded from
 * config field "r", with the key in "s", when the first Proxy is built. It is kept apart from the
 * callback interface's descriptor.
 */
package com.ss.android.downloadlib.aidl;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.AdConfig;
import com.ss.android.socialbase.appdownloader.codec.ParamCodec;

import org.json.JSONObject;

public interface IRemoteService extends IInterface {

    /**
     * Either argument may be null: a null request travels as a 0 flag and a null callback as a
     * null binder.
     */
    void sendRequest(ServiceRequest request, IRemoteCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteService {

        // Filled lazily from the encoded config when the first proxy is created.
        private static String DESCRIPTOR = "";

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder yields its own Stub, which is called directly; any other
            // binder is wrapped in a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && (localInterface instanceof IRemoteService)) {
                return (IRemoteService)localInterface;
            }
            return new IRemoteService.Stub.Proxy(binder);
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ServiceRequest request = null;
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order: the flag, the request if the flag
                    // is set, then the callback binder. Reading out of order would misparse the
                    // parcel.
                    if (data.readInt() != 0) {
                        request = ServiceRequest.CREATOR.createFromParcel(data);
                    }
                    // A null binder gives a null callback, because asInterface returns null for
                    // it.
                    sendRequest(request, IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }

        }

        private static class Proxy implements IRemoteService {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject object = AdConfig.getConfig();
                    String key = object.optString("s");
                    DESCRIPTOR = ParamCodec.decode(object.optString("r"), key);
                }
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendRequest(ServiceRequest request, IRemoteCallback callback)
                    throws RemoteException {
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
                    // A null binder is still written, so the slot that onTransact's
                    // readStrongBinder expects is always there.
                    IBinder callbackBinder = null;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(callbackBinder);
                    // Code 1 matches the case in onTransact; flag 0 blocks until the other side
                    // replies.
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
