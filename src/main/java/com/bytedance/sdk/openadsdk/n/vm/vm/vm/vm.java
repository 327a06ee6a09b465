package com.bytedance.sdk.openadsdk.n.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Adapts a full-screen video interaction listener to the Bridge protocol, mapping each method id
 * to one listener callback.
 */
public class vm implements Bridge {

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener ds;

    private ValueSet vm;

    public vm(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener) {
        this.ds = fullScreenListener;
        vm = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        // A null listener makes every call a no-op, and the subclass hook is skipped too.
        if (ds == null) {
            return null;
        }

        switch (methodId) {
            case 131101:
                ds.onAdShow();
                break;
            case 131102:
                ds.onAdVideoBarClick();
                break;
            case 131103:
                ds.onAdClose();
                break;
            case 131104:
                ds.onVideoComplete();
                break;
            case 131105:
                ds.onSkippedVideo();
                break;
            default:
                break;
        }

        // Runs after the listener callback, for every id including unknown ones, so subclasses see
        // all traffic.
        vm(methodId, valueSet, type);
        return null;
    }

    // Hook for subclasses, invoked after every call.
    protected void vm(int methodId, ValueSet valueSet, Class type) {
    }

    @Override
    public ValueSet values() {
        return vm;
    }
}
