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

/**
 * Binder interface with one call, transaction code 1, which sends a ServiceRequest together with
 * an optional callback binder.
 */
public interface IRemoteService extends IInterface {

    void sendRequest(ServiceRequest request, IRemoteCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteService {

        // Filled lazily from the encoded config when the first proxy is created.
        private static String DESCRIPTOR = "";

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from the same process yields the local object directly. Any other binder is
            // wrapped in a Proxy that marshals calls.
            IInterface iIInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iIInterface != null) && (iIInterface instanceof IRemoteService)) {
                return (IRemoteService)iIInterface;
            }
            return new IRemoteService.Stub.Proxy(binder);
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ServiceRequest localRequest1 = null;
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Must match Proxy.sendRequest exactly: interface token, an int flag where 0
                    // means a null request, the request fields, then the callback binder, which
                    // may be null.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        localRequest1 = ServiceRequest.CREATOR.createFromParcel(data);
                    }
                    sendRequest(localRequest1, IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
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
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    // The receiver checks this token with enforceInterface, so both sides must
                    // hold the same decoded descriptor.
                    localParcel1.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        localParcel1.writeInt(1);
                        request.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    IBinder localIBinder = null;
                    if (callback != null) {
                        localIBinder = callback.asBinder();
                    }
                    localParcel1.writeStrongBinder(localIBinder);
                    // Flags 0 makes this a blocking two-way call. readException rethrows any
                    // exception the remote side reported.
                    remote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

        }
    }
}
