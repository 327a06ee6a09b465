/*
 * Snapshots device and client details. Each field is filled by its initializer when an instance is
 * built, from Build, SimInfo, DeviceInfo and AppContext. getInstance returns a new object on every
 * call, so the values reflect that moment. imsi and nettype stay null and 0 unless a caller sets
 * them.
 */
package com.calvoza.speed.base.jniutil;

import android.os.Build;

import app.util.DeviceInfo;
import util.SimInfo;

import app.core.AppContext;

public class SClientDevInfo {
    public String imsi;
    public int nettype;
    /**
     * devuuid and installdevkey both come from DeviceInfo.getDeviceId().
     */
    public String devuuid = DeviceInfo.getDeviceId();
    public String cliver = AppContext.getVersionName();
    public String osver = Build.VERSION.RELEASE;
    public int devtype = 1;
    public String mnc = SimInfo.getMnc();
    public String mmc = SimInfo.getMmc();
    public String carrierName = SimInfo.getCarrierName();
    public String language = SimInfo.getLanguage();
    public String machinemode = Build.MODEL;
    public String installdevkey = DeviceInfo.getDeviceId();
    public String manufactory = Build.MANUFACTURER;

    public static SClientDevInfo getInstance() {
        return new SClientDevInfo();
    }
}
