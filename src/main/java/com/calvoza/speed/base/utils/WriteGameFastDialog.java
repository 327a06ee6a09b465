/*
 * A dialog whose click handler does nothing. Its protected constructor gives Dialog a null
 * context, so only subclasses or same-package code can create one.
 */
package com.calvoza.speed.base.utils;

import android.app.Dialog;
import android.view.View;

public class WriteGameFastDialog extends Dialog implements View.OnClickListener {
    protected WriteGameFastDialog() {
        super(null);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
