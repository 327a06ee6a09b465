/*
 * Hosts a web page inside one fragment. newIntent packs a title and URL into the launch intent,
 * and readIntentExtras copies them into fields. onCreate passes those fields to a new
 * GeneralWebViewFragment placed in the fragment container. Back-key presses are logged before the
 * normal handling runs.
 */
package com.calvoza.speed.views.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.calvoza.speed.R;
import com.calvoza.speed.service.AirplaneSpeedBizService;

import com.calvoza.speed.base.ui.activity.BaseActivity;

public class GeneralWebViewActivity extends BaseActivity {

    private String title;

    private String url;

    /**
     * The extra keys must match the ones read in readIntentExtras; PrivacyWebViewActivity reads
     * the same two keys.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("web_view_title", title);
        intent.putExtra("web_view_url", url);
        return intent;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        title = getIntent().getStringExtra("web_view_title");
        url = getIntent().getStringExtra("web_view_url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        //绑定
        ButterKnife.bind(this);

        // A fragment is added only on a fresh start, because after recreation the fragment manager
        // restores the existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, GeneralWebViewFragment.newInstance(title, url));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back press is only logged, not consumed, so the superclass still handles it.
            AirplaneSpeedBizService.getInstance().logPage("kGeneralWebViewOnKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }
}
