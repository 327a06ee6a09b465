/*
 * Loads the native networking library in a static block, which the JVM runs the first time the
 * class is used. Calling getInstance().ensureLoaded() is how other classes trigger that load.
 */
package com.calvoza.speed.base.jniutil;

import android.util.Log;

public class SpeedNetLoader {
    private static final String logTag = "SpeedNetLoader";
    private static SpeedNetLoader instance;

    static {
        // Catching UnsatisfiedLinkError keeps class initialization from failing, so getInstance
        // and ensureLoaded still return normally after a failed load.
        try {
            System.loadLibrary("airplanespeednet");
        } catch (UnsatisfiedLinkError e) {
            Log.e(logTag, e.toString());
        }
    }

    public static SpeedNetLoader getInstance() {
        if (instance == null) {
            synchronized (SpeedNetLoader.class) {
                if (instance == null) {
                    instance = new SpeedNetLoader();
                }
            }
        }
        return instance;
    }

    // 调用即可触发静态块加载本地库
    public void ensureLoaded() {
    }
}
