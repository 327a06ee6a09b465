/*
 * A WebView subclass that has only the context-and-attributes constructor, which lets layouts
 * inflate it from XML.
 */
package com.calvoza.speed.base.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GreenSpeedWebView extends WebView {
    public GreenSpeedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
