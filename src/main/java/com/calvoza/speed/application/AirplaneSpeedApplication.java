/*
 * Sets up process-wide state when the app process starts. It stores the application context,
 * starts logging and loads a native library. SDK initialization runs only once a stored
 * privacy-agreement flag is non-zero. The class also holds one static IWXAPI handle that other
 * code sets and reads.
 */
package com.calvoza.speed.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContext;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.util.Logger2;

import sdk.SdkInitializer;

public class AirplaneSpeedApplication extends Application {

    /**
     * Static and unset until setWxApi is called, so getWxApi returns null before that.
     */
    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static void setWxApi(IWXAPI wxApi) {
        AirplaneSpeedApplication.wxApi = wxApi;
    }

    @Override
    public void onCreate() {
        // AppContext.setContext must run before anything that reads the app context through AppContext.
        super.onCreate();
        AppContext.setContext(this);
        Logger2.initLogger(this, false);
        System.loadLibrary("msaoaidsec");
        // The preferences file is named after the package. A missing nutsAgreePrivacy key reads as
        // 0, so a fresh install skips SDK initialization until the flag is stored as non-zero.
        SharedPreferences preferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // 用户同意隐私政策后才进行初始化
        if (preferences.getInt("nutsAgreePrivacy", 0) != 0) {
            SdkInitializer.getInstance().initialize(getApplicationContext());
        }
    }
}
