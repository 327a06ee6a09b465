/*
 * Turns numeric Bridge calls into native ad load results. An error id delivers the code and
 * message from indices 0 and 1. A load id converts the list at index 0 into native ads, one per
 * Bridge element. Afterwards call hands the id, ValueSet and type to the protected hook and
 * returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.be.vm.vm.ru;

import java.util.ArrayList;
import java.util.List;

public class lo implements Bridge {

    private final TTAdNative.NativeAdListener listener;

    private ValueSet values;

    public lo(TTAdNative.NativeAdListener nativeAdListener) {
        this.listener = nativeAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 143101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 143102:
                List flist = valueSet.objectValue(0, List.class);
                // A null list is treated as empty, so onNativeAdLoad receives an empty list.
                if (flist == null) {
                    flist = new ArrayList(0);
                }
                List<TTNativeAd> ads = new ArrayList<>();
                for (Object o : flist) {
                    // The list is built fully before the listener sees it, so one non-Bridge
                    // element throws and no ads are delivered.
                    ru jsFeedAd = new ru((Bridge) o);
                    ads.add(jsFeedAd);
                }

                listener.onNativeAdLoad(ads);
                break;
            default:
                break;
        }

        vm(methodId, valueSet, type);
        return null;
    }

    // Hook for subclasses, invoked after every call.
    protected void vm(int methodId, ValueSet valueSet, Class type) {
    }

    @Override
    public ValueSet values() {
        return values;
    }
}
