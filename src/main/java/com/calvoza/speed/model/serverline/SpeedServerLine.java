/*
 * Describes one server line: a line name, a region code, a display name, two more name fields
 * (enname and zhname) and a list of hosts. No logic ties showName to the other name fields, so
 * each is only what was last set.
 */
package com.calvoza.speed.model.serverline;

import java.util.List;

public class SpeedServerLine {
    private String enname;
    /**
     * Same element type as ServerLineCfg.hostArray, but scoped to this one line. It is stored by
     * reference.
     */
    private List<String> hostArray;
    private String lineName;
    /**
     * Stored as a free string with no format check.
     */
    private String regionCode;
    private String showName;
    private String zhname;

    public String getEnname() {
        return this.enname;
    }

    public List<String> getHostArray() {
        return this.hostArray;
    }

    public String  getLineName() {
        return this.lineName;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public String getShowName() {
        return this.showName;
    }

    public String getZhname() {
        return this.zhname;
    }

    public void setEnname(final String enname) {
        this.enname = enname;
    }

    public void setHostArray(final List<String> hostArray) {
        this.hostArray = hostArray;
    }

    public void setLineName(final String lineName) {
        this.lineName = lineName;
    }

    public void setRegionCode(final String regionCode) {
        this.regionCode = regionCode;
    }

    public void setShowName(final String showName) {
        this.showName = showName;
    }

    public void setZhname(final String zhname) {
        this.zhname = zhname;
    }
}
