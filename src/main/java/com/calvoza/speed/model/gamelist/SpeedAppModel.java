/*
 * Describes one app entry and matches it against a set of installed package names.
 * getMatchedInstallPackageName walks the comma-separated bundleid, records the first hit in
 * localBundleId and returns it. isInstalled calls that method, so checking installation also
 * updates localBundleId as a side effect.
 */
package com.calvoza.speed.model.gamelist;

import android.text.TextUtils;

import java.util.HashSet;

public class SpeedAppModel {
    private String bundleid;
    private String desc;
    private String icon;
    private String localBundleId;
    private String name;

    /**
     * Returns true as soon as any set member contains speedAppsBundleId as a substring. No
     * lowercasing is done here, unlike the matching method below.
     */
    boolean checkPackageNameMatch(final HashSet<String> appBundleIdList, final String speedAppsBundleId) {
        for (String str : appBundleIdList) {
            if (str.contains(speedAppsBundleId)) {
                return true;
            }
        }
        return false;
    }

    public String getBundleid() {
        return this.bundleid;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLocalBundleId() {
        return this.localBundleId;
    }

    /**
     * bundleid must be non-null. Each lowercased id is tried in order: a plain id needs an exact
     * set member, while an id ending in a dot matches the first member, in set iteration order,
     * that contains it. For example, "Com.A.,com.b" against {"com.a.x"} gives "com.a.x". Set
     * members are not lowercased.
     */
    public String getMatchedInstallPackageName(HashSet<String> appBundleIdList) {
        String[] speedAppsBundleIdArray = this.bundleid.toLowerCase().split(",");
        for (String speedAppsBundleId : speedAppsBundleIdArray) {
            if (!speedAppsBundleId.endsWith(".")) {
                if (appBundleIdList.contains(speedAppsBundleId)) {
                    this.localBundleId = speedAppsBundleId;
                    return speedAppsBundleId;
                }
            } else {
                // an id ending with "." is a prefix: match any installed package containing it
                for (String appBundleId : appBundleIdList) {
                    if (appBundleId.contains(speedAppsBundleId)) {
                        this.localBundleId = appBundleId;
                        return appBundleId;
                    }
                }
            }
        }
        // The empty string, not null, signals no match. localBundleId keeps whatever value it held
        // before.
        return "";
    }

    public String getName() {
        return this.name;
    }

    /**
     * True only when the matcher returns a non-empty name. Because of that call, this also updates
     * localBundleId on a hit.
     */
    public boolean isInstalled(final HashSet<String> appBundleIdList) {
        return !TextUtils.isEmpty(getMatchedInstallPackageName(appBundleIdList));
    }

    public void setBundleid(final String bundleid) {
        this.bundleid = bundleid;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
