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

/**
 * Lets the remote side report a ServiceRequest back. Transaction code 1 carries only the request.
 */
public interface IRemoteCallback extends IInterface {

    void notifyResult(ServiceRequest request) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteCallback {

        // Filled lazily from the encoded config when the first proxy is created.
        private static String DESCRIPTOR = "";

        public static IRemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iIInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iIInterface != null) && (iIInterface instanceof IRemoteCallback)) {
                return (IRemoteCallback)iIInterface;
            }
            return new IRemoteCallback.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Expects the layout written by Proxy.notifyResult: token, a 0/1 null flag,
                    // then the request fields.
                    data.enforceInterface(DESCRIPTOR);
                    ServiceRequest localRequest1;
                    if (data.readInt() != 0) {
                        localRequest1 = ServiceRequest.CREATOR.createFromParcel(data);
                    } else {
                        localRequest1 = null;
                    }
                    notifyResult(localRequest1);
                    reply.writeNoException();
                    return true;
            }

        }

        private static class Proxy implements IRemoteCallback {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                // Uses the same "s" key as IRemoteService, but decodes the "t" entry instead of
                // "r".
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
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(DESCRIPTOR);
                    // A leading 0 makes onTransact pass a null request to notifyResult.
                    if (request != null) {
                        localParcel1.writeInt(1);
                        request.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    // Blocking two-way call; readException rethrows a remote failure, and the
                    // finally block still recycles both parcels.
                    remote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

        }
    }
}
