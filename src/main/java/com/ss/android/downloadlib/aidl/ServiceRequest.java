/*
 * Parcelable request record carried across the binder by IRemoteService and IRemoteCallback.
 * writeToParcel and the Parcel constructor must keep the same field order, requestType, requestId,
 * packageName, key, appId, status, because the reader relies on position alone. equals and
 * hashCode use only requestType, requestId and packageName, so two requests that differ only in
 * key, appId or status count as equal.
 */
package com.ss.android.downloadlib.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRequest implements Parcelable {

    public int requestType;

    public int requestId;

    /**
     * Starts empty, but a parcel holding a null string reads back null, a case that equals and
     * hashCode handle.
     */
    public String packageName = "";

    /**
     * RemoteServiceManager.sendRequest overwrites this with the host package before sending.
     */
    public String key = "";

    /**
     * RemoteServiceManager.sendRequest fills this with a default when it is empty.
     */
    public String appId = "";

    public int status;

    protected ServiceRequest(Parcel parcel) {

        requestType = parcel.readInt();
        requestId = parcel.readInt();
        packageName = parcel.readString();
        key = parcel.readString();
        appId = parcel.readString();
        status = parcel.readInt();

    }

    public static final Parcelable.Creator<ServiceRequest> CREATOR = new Parcelable.Creator<ServiceRequest>() {

        @Override
        public ServiceRequest createFromParcel(Parcel parcel) {
            return new ServiceRequest(parcel);
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        ServiceRequest serviceRequest = (ServiceRequest) obj;
        if ((requestType != serviceRequest.requestType) || (requestId != serviceRequest.requestId)) {
            return false;
        }
        String str = packageName;
        if (str != null) {
            return str.equals(serviceRequest.packageName);
        }
        return serviceRequest.packageName == null;
    }

    @Override
    public int hashCode() {
        // For requestType 2 and requestId 5, this gives (2*31+5)*31 = 2077; a null packageName
        // leaves 2077, and otherwise its hash is added.
        int result = (requestType * 31 + requestId) * 31;
        String str = packageName;
        if (str != null) {
            result += str.hashCode();
        }
        return result;
    }

    public ServiceRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(requestType);
        parcel.writeInt(requestId);
        parcel.writeString(packageName);
        parcel.writeString(key);
        parcel.writeString(appId);
        parcel.writeInt(status);
    }

    @Override
    public String toString() {
        return "";
    }
}
