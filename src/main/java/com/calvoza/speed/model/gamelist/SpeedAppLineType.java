/*
 * Groups a list of SpeedAppModel entries under one type string, with plain accessors.
 */
package com.calvoza.speed.model.gamelist;

import java.util.List;

/**
 * 描述：加速线路的分类
 */
public class SpeedAppLineType {
    /**
     * The field is named items, but it is read and written only through getLineModels and
     * setLineModels. The list reference is stored as given.
     */
    private List<SpeedAppModel> items;
    private String type;

    public List<SpeedAppModel> getLineModels() {
        return this.items;
    }

    public String getType() {
        return this.type;
    }

    public void setLineModels(final List<SpeedAppModel> lineModels) {
        this.items = lineModels;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
