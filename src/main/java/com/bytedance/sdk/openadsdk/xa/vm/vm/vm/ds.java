/*
 * Turns numeric Bridge calls into draw feed ad load results for a draw feed ad listener. One id
 * carries an error code at index 0 and a message at index 1. The other carries a list at index 0
 * whose Bridge elements become draw feed ads. The id, ValueSet and type then go to the protected
 * hook, and call returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.be.vm.vm.n_2;

import java.util.ArrayList;
import java.util.List;

public class ds implements Bridge {

    private final TTAdNative.DrawFeedAdListener listener;

    private ValueSet values;

    public ds(TTAdNative.DrawFeedAdListener drawFeedAdListener) {
        this.listener = drawFeedAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 172101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 172102:
                List flist = valueSet.objectValue(0, List.class);
                // Null becomes an empty list, so the listener is told about a load of zero ads
                // rather than the loop failing.
                if (flist == null) {
                    flist = new ArrayList(0);
                }
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (Object o : flist) {
                    // An element that is not a Bridge makes the cast throw before the listener is
                    // called.
                    n_2 jsFeedAd = new n_2((Bridge) o);
                    ads.add(jsFeedAd);
                }

                listener.onDrawFeedAdLoad(ads);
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
