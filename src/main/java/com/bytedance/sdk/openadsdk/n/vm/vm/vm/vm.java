/*
 * Turns numeric Bridge calls into callbacks on a full-screen video interaction listener. call maps
 * each known method id to one no-argument listener method, then passes the id, ValueSet and type
 * to the protected hook. The ValueSet is never read here. values() returns the ValueSet set in the
 * constructor.
 */
package com.bytedance.sdk.openadsdk.n.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class vm implements Bridge {

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;

    private ValueSet values;

    public vm(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener) {
        this.listener = fullScreenListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        // With no listener, call returns before the switch, so neither a callback nor the hook
        // runs.
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 131101:
                listener.onAdShow();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            // Unknown ids trigger no callback but still reach the hook.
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
