/*
 * Binds views for WriteGameFastDialog by looking up the required RelativeLayout
 * rl_write_game_fast_send in source. findRequiredViewAsType throws if that view is missing or is
 * not a RelativeLayout.
 */
package com.calvoza.speed.base.utils;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.calvoza.speed.R;

import butterknife.internal.Utils;

public class WriteGameFastDialog_ViewBinding implements Unbinder {
    public WriteGameFastDialog_ViewBinding(WriteGameFastDialog target, View source) {
        RelativeLayout layout = Utils.findRequiredViewAsType(source, R.id.rl_write_game_fast_send, "field 'rlWriteGameFastSend'", RelativeLayout.class);
        throw null;
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
