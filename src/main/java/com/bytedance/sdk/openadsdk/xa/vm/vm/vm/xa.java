/*
 * Turns numeric Bridge calls into reward video ad load events: an error code and message, a loaded
 * ad, a cached ad, and a cached notice without an ad. Ids that carry an ad read a Bridge at index
 * 0 and deliver a new yo built from it. The hook then receives the id, ValueSet and type, and call
 * returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.be.vm.vm.yo;

public class xa implements Bridge {

    private final TTAdNative.RewardVideoAdListener listener;

    private ValueSet values;

    public xa(TTAdNative.RewardVideoAdListener rewardVideoAdListener) {
        this.listener = rewardVideoAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 124101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 124102:
                // The Bridge read from index 0 goes to the yo constructor as is.
                Bridge adbr = valueSet.objectValue(0, Bridge.class);
                yo jsAd = new yo(adbr);
                listener.onRewardVideoAdLoad(jsAd);
                break;
            case 124103:
                Bridge adbr2 = valueSet.objectValue(0, Bridge.class);
                yo jsAd2 = new yo(adbr2);
                listener.onRewardVideoCached(jsAd2);
                break;
            // This id uses the no-argument cached overload and reads nothing from the ValueSet.
            case 124104:
                listener.onRewardVideoCached();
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
