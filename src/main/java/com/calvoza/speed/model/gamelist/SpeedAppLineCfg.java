/*
 * Holds one config payload: an integer code, a version and a list of line types, each of which
 * groups app entries.
 */
package com.calvoza.speed.model.gamelist;

import java.util.List;

/**
 * 描述：加速应用线路配置
 */
public class SpeedAppLineCfg {
    private int code;
    /**
     * The list is stored by reference. It stays null until setNodes is called, so callers
     * iterating it must check for null first.
     */
    private List<SpeedAppLineType> nodes;
    private int version;

    public int getCode() {
        return this.code;
    }

    public List<SpeedAppLineType> getNodes() {
        return this.nodes;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setNodes(final List<SpeedAppLineType> nodes) {
        this.nodes = nodes;
    }

    public void setVersion(final int version) {
        this.version = version;
    }
}
