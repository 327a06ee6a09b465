/*
 * Binds views for LoginOutDialog. The constructor looks up four TextViews by id in source and
 * assigns them to the dialog's fields. findRequiredViewAsType throws when a view is missing or has
 * another type, so a layout without one of these ids fails at bind time. unbind nulls those fields
 * and this binding's target. A second unbind call throws IllegalStateException.
 */
package com.calvoza.speed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvoza.speed.R;

import butterknife.internal.Utils;

public class LoginOutDialog_ViewBinding implements Unbinder {
    private LoginOutDialog target;

    public LoginOutDialog_ViewBinding(LoginOutDialog target, View source) {
        this.target = target;
        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.logg_content, "field 'contentTxt'", TextView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.logg_title, "field 'titleTxt'", TextView.class);
        target.submitTxt = Utils.findRequiredViewAsType(source, R.id.logg_login_out, "field 'submitTxt'", TextView.class);
        target.cancelTxt = Utils.findRequiredViewAsType(source, R.id.logg_cancel, "field 'cancelTxt'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        LoginOutDialog target = this.target;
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
