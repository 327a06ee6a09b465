/*
 * Holds a versioned list of host strings. The accessors store and return the list reference as
 * given.
 */
package com.calvoza.speed.model.serverline;

import java.util.List;

/**
 * 描述：加速线路的配置实体类
 */
public class ServerLineCfg {
    /**
     * Null until set; no entry is checked for format or duplicates.
     */
    private List<String> hostArray;
    private int version;

    public List<String> getHostArray() {
        return this.hostArray;
    }

    public int getVersion() {
        return this.version;
    }

    public void setHostArray(final List<String> hostArray) {
        this.hostArray = hostArray;
    }

    public void setVersion(final int version) {
        this.version = version;
    }
}
