/*
 * Shows a URL in a plain activity with its own title bar, reading the same title and URL extra
 * keys as GeneralWebViewActivity.newIntent. Pressing the back area finishes the activity.
 */
package com.calvoza.speed.views.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvoza.speed.R;
import com.calvoza.speed.base.ui.webview.GreenSpeedWebView;

public class PrivacyWebViewActivity extends Activity {

    private String title;
    private String url;

    GreenSpeedWebView webView;

    RelativeLayout titleBackLayout;

    TextView titleText;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy_webview);
        //绑定
         ButterKnife.bind(this);
        // These fields carry no binding annotations, so they are assigned by explicit findViewById
        // calls after the layout is set.
        webView = findViewById(R.id.greenspeed_privacy_webview);
        titleBackLayout = findViewById(R.id.rl_privacy_title_back_left);
        titleText = findViewById(R.id.tv_privacy_title_center);

        title = getIntent().getStringExtra("web_view_title");
        url = getIntent().getStringExtra("web_view_url");

        // A missing URL extra makes url null, and that value is passed to loadUrl as is.
        webView.loadUrl(url);
        titleText.setText(title);
        // The back area only finishes this activity.
        titleBackLayout.setOnClickListener(view -> onBackClicked(view));
    }
}
