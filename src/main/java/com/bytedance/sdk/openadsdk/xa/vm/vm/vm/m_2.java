/*
 * Turns numeric Bridge calls into full-screen video ad load events: an error with code and
 * message, a loaded ad, a cached ad, and a cached notice with no ad. Ids that carry an ad read one
 * Bridge at index 0 and pass a new yj built from it. The protected hook then gets the id, ValueSet
 * and type, and call returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.be.vm.vm.yj;

public class m_2 implements Bridge {

    private final TTAdNative.FullScreenVideoAdListener listener;

    private ValueSet values;

    public m_2(TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener) {
        this.listener = fullScreenVideoAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 132101:
                int code = valueSet.intValue(0);
                String message = valueSet.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 132102:
                // Unlike the list-based adapters, this case does not replace a null value; the
                // Bridge read from index 0 goes to the yj constructor as is.
                Bridge adbr = valueSet.objectValue(0, Bridge.class);
                yj jsAd = new yj(adbr);
                listener.onFullScreenVideoAdLoad(jsAd);
                break;
            case 132103:
                Bridge adbr2 = valueSet.objectValue(0, Bridge.class);
                yj jsAd2 = new yj(adbr2);
                listener.onFullScreenVideoCached(jsAd2);
                break;
            // This id calls the no-argument cached overload, so the ValueSet is ignored.
            case 132104:
                listener.onFullScreenVideoCached();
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
