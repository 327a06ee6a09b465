package com.calvoza.speed.model.serverline;

/**
 * Reply of the server line call: the line configuration under "cfg".
 */
public class ServerLineModel {
    /**
     * Filled by Gson. cfg stays null when the reply has none.
     */
    private ServerLineCfg cfg;

    public ServerLineCfg getCfg() {
        return this.cfg;
    }
}
