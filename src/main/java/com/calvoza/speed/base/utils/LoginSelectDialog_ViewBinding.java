/*
 * Binds views for LoginSelectDialog by looking up the required RelativeLayout rl_login_wechat in
 * source. findRequiredViewAsType throws if that view is missing or has another type.
 */
package com.calvoza.speed.base.utils;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.calvoza.speed.R;

import butterknife.internal.Utils;

public class LoginSelectDialog_ViewBinding implements Unbinder {
    public LoginSelectDialog_ViewBinding(LoginSelectDialog target, View source) {
        RelativeLayout layout = Utils.findRequiredViewAsType(source, R.id.rl_login_wechat, "field 'rlLoginWechat'", RelativeLayout.class);
        throw null;
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
