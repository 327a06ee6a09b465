/*
 * Binds views for PolicyDialog. The constructor finds the content, title, submit and cancel
 * TextViews by id in source and stores them in the dialog's fields; a missing view or one of the
 * wrong type makes findRequiredViewAsType throw. unbind clears those fields and the target
 * reference. Calling unbind again throws IllegalStateException.
 */
package com.calvoza.speed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvoza.speed.R;

import butterknife.internal.Utils;

public class PolicyDialog_ViewBinding implements Unbinder {
    private PolicyDialog target;

    public PolicyDialog_ViewBinding(PolicyDialog target, View source) {
        this.target = target;
        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTxt'", TextView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
        target.submitTxt = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitTxt'", TextView.class);
        target.cancelTxt = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelTxt'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PolicyDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contentTxt = null;
        target.titleTxt = null;
        target.submitTxt = null;
        target.cancelTxt = null;
    }
}
