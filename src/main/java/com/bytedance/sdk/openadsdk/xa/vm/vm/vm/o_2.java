/*
 * Turns numeric Bridge calls into native express ad load results for a native express ad listener.
 * An error id passes the code and message from indices 0 and 1. A load id turns the list at index
 * 0 into native express ads. The protected hook then gets the id, ValueSet and type, and call
 * returns null on every path.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.be.vm.vm.sj;

import java.util.ArrayList;
import java.util.List;

public class o_2 implements Bridge {

    private final TTAdNative.NativeExpressAdListener listener;

    private ValueSet values;

    public o_2(TTAdNative.NativeExpressAdListener nativeExpressAdListener) {
        this.listener = nativeExpressAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 153101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 153102:
                List flist = valueSet.objectValue(0, List.class);
                // Null becomes an empty list, so the listener still gets onNativeExpressAdLoad
                // with zero ads.
                if (flist == null) {
                    flist = new ArrayList(0);
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (Object o : flist) {
                    // Each element is cast to Bridge and given to a new sj. A list of two bridges
                    // yields two ads in the same order.
                    sj jsFeedAd = new sj((Bridge) o);
                    ads.add(jsFeedAd);
                }

                listener.onNativeExpressAdLoad(ads);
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
