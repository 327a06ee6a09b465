/*
 * Looks up the fragment's TabLayout and ViewPager by id when its view is created and clears both
 * fields on unbind. A second unbind throws.
 */
package com.calvoza.speed.views.speedtab;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvoza.speed.R;
import com.google.android.material.tabs.TabLayout;

public class SpeedTabFragment_ViewBinding implements Unbinder {
    private SpeedTabFragment target;

    /**
     * Each lookup throws if the id is missing or the view is not of the expected class, so both
     * fields are non-null afterwards.
     */
    public SpeedTabFragment_ViewBinding(SpeedTabFragment target, View source) {
        this.target = target;

        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SpeedTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tableLayout = null;
        target.viewPager = null;
    }
}
