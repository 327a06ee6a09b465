/*
 * Binds the web view field of GeneralWebViewFragment for ButterKnife: the constructor looks up the
 * required view by id and assigns it, and unbind clears it again.
 */
package com.calvoza.speed.views.webview;

import android.view.View;

import butterknife.Unbinder;

import com.calvoza.speed.R;
import com.calvoza.speed.base.ui.webview.GreenSpeedWebView;

import butterknife.internal.Utils;

public class GeneralWebViewFragment_ViewBinding implements Unbinder {
    private GeneralWebViewFragment target;

    public GeneralWebViewFragment_ViewBinding(GeneralWebViewFragment target, View source) {
        this.target = target;

        // The lookup fails at bind time if the layout has no view with this id.
        target.greenSpeedWebview = Utils.findRequiredViewAsType(source, R.id.greenspeed_webview, "field 'greenSpeedWebview'", GreenSpeedWebView.class);
    }

    @Override
    public void unbind() {
        GeneralWebViewFragment target = this.target;
        // The target is nulled on the first unbind, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.greenSpeedWebview = null;
    }
}
