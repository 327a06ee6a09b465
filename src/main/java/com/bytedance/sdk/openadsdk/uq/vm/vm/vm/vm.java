/*
 * Turns numeric Bridge calls into click and retry-click callbacks on a draw video listener. The
 * ValueSet is never read; it is only forwarded with the id and type to the protected hook after
 * the switch, and call returns null on every path.
 */
package com.bytedance.sdk.openadsdk.uq.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class vm implements Bridge {

    private final TTDrawFeedAd.DrawVideoListener listener;

    private ValueSet values;

    public vm(TTDrawFeedAd.DrawVideoListener drawVideoListener) {
        this.listener = drawVideoListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        // Without a listener nothing is dispatched and the hook is skipped.
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 171101:
                listener.onClick();
                break;
            case 171102:
                listener.onClickRetry();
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
