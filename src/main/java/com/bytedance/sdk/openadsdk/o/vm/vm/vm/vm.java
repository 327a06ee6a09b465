/*
 * Turns numeric Bridge calls into callbacks on a dislike interaction callback. Arguments for the
 * selection event are read from the ValueSet by index. After the switch, call passes the id,
 * ValueSet and type to the protected hook and returns null.
 */
package com.bytedance.sdk.openadsdk.o.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

public class vm implements Bridge {

    private final TTAdDislike.DislikeInteractionCallback listener;

    private ValueSet values;

    public vm(TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        this.listener = dislikeCallback;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        // A null callback makes call return before the switch, which skips the hook too.
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 244101:
                listener.onShow();
                break;
            case 244102:
                // Selection arguments sit at fixed indices: 0 is the position, 1 the string value
                // and 2 the enforce flag. For example, 2, "x" and false at those indices become
                // onSelected(2, "x", false).
                int position = valueSet.intValue(0);
                String value = valueSet.objectValue(1, String.class);
                boolean enforce = valueSet.booleanValue(2);
                listener.onSelected(position, value, enforce);
                break;
            case 244103:
                listener.onCancel();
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
