/*
 * Turns numeric Bridge calls into feed ad load results. One id reports an error code and message.
 * The other converts a list of Bridge objects into feed ads and delivers them together. After the
 * switch, call forwards the id, ValueSet and type to the protected hook and returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.be.vm.vm.js;

import java.util.ArrayList;
import java.util.List;

public class be implements Bridge {

    private final TTAdNative.FeedAdListener listener;

    private ValueSet values;

    public be(TTAdNative.FeedAdListener feedAdListener) {
        this.listener = feedAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 164101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 164102:
                // A missing list is replaced by an empty one, so onFeedAdLoad still fires, with
                // zero ads, instead of failing in the loop.
                List flist = valueSet.objectValue(0, List.class);
                if (flist == null) {
                    flist = new ArrayList(0);
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (Object o : flist) {
                    // Each element must be a Bridge or the cast throws. Order is kept, so three
                    // bridges give three js entries in the same positions.
                    js jsFeedAd = new js((Bridge) o);
                    ads.add(jsFeedAd);
                }

                listener.onFeedAdLoad(ads);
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
