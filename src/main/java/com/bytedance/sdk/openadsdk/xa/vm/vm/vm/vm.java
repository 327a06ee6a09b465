/*
 * Turns numeric Bridge calls into splash ad lifecycle callbacks: load success, load failure,
 * render success and render failure. Before reaching the listener, failure payloads arriving as
 * Bridge objects are wrapped in the be.vm.vm.vm type, and ads in the be.vm.vm.ds type. After the
 * switch, the protected hook receives the id, ValueSet and type, and call returns null.
 */
package com.bytedance.sdk.openadsdk.xa.vm.vm.vm;

import bridge.BridgeConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class vm implements Bridge {

    private final TTAdNative.CSJSplashAdListener listener;

    private ValueSet values;

    public vm(TTAdNative.CSJSplashAdListener splashAdListener) {
        this.listener = splashAdListener;
        values = BridgeConstants.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> type) {
        // A null listener returns at once, skipping both dispatch and hook.
        if (listener == null) {
            return null;
        }

        switch (methodId) {
            case 114102:
                listener.onSplashLoadSuccess();
                break;
            case 114103:
                // The load-failure id carries only an error Bridge, at index 0.
                Bridge errorBridge = valueSet.objectValue(0, Bridge.class);
                com.bytedance.sdk.openadsdk.be.vm.vm.vm jsSplashError = new com.bytedance.sdk.openadsdk.be.vm.vm.vm(errorBridge);
                listener.onSplashLoadFail(jsSplashError);
                break;
            case 114104:
                Bridge adBridge = valueSet.objectValue(0, Bridge.class);
                com.bytedance.sdk.openadsdk.be.vm.vm.ds jsSplashAd = new com.bytedance.sdk.openadsdk.be.vm.vm.ds(adBridge);
                listener.onSplashRenderSuccess(jsSplashAd);
                break;
            case 114105:
                // Render failure carries two Bridges, the ad at index 0 and the error at index 1.
                // Both are wrapped before the single listener call.
                Bridge ad2 = valueSet.objectValue(0, Bridge.class);
                com.bytedance.sdk.openadsdk.be.vm.vm.ds jsSplashAd2 = new com.bytedance.sdk.openadsdk.be.vm.vm.ds(ad2);
                Bridge error2;
                error2 = valueSet.objectValue(1, Bridge.class);
                com.bytedance.sdk.openadsdk.be.vm.vm.vm jsSplashError2 = new com.bytedance.sdk.openadsdk.be.vm.vm.vm(error2);
                listener.onSplashRenderFail(jsSplashAd2, jsSplashError2);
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
