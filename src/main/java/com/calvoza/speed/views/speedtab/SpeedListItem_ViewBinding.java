/*
 * Looks up the four child views of a SpeedListItem by id and stores them in its fields, then
 * clears those fields on unbind. A second unbind on the same binding object throws.
 */
package com.calvoza.speed.views.speedtab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvoza.speed.R;

public class SpeedListItem_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which marks the binding as cleared.
     */
    private SpeedListItem target;

    /**
     * Each lookup throws with the quoted field description if the id is missing or the view has
     * the wrong class. The spl_item lookup must resolve to a SpeedListItem.
     */
    public SpeedListItem_ViewBinding(SpeedListItem target, View source) {
        this.target = target;

        target.ivSpeedLogo = Utils.findRequiredViewAsType(source, R.id.iv_speed_logo, "field 'ivSpeedLogo'", ImageView.class);
        target.tvSpeedName = Utils.findRequiredViewAsType(source, R.id.tv_speed_name, "field 'tvSpeedName'", TextView.class);
        target.splItem = Utils.findRequiredViewAsType(source, R.id.spl_item, "field 'splItem'", SpeedListItem.class);
        target.tvSpeedItemStatus = Utils.findRequiredViewAsType(source, R.id.tv_speed_item_status, "field 'tvSpeedItemStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        SpeedListItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSpeedLogo = null;
        target.tvSpeedName = null;
        target.splItem = null;
        target.tvSpeedItemStatus = null;
    }
}
