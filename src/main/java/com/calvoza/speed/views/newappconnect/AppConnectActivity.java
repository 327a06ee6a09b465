/*
 * Hosts AppConnectFragment and hands it the app_connect_data string from the launching intent. It
 * turns the result for request code 2 into a ConnectSuccessEvent on RESULT_OK and a
 * ConnectFailEvent for any other result code.
 */
package com.calvoza.speed.views.newappconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.calvoza.speed.R;

import com.calvoza.speed.base.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import event.ConnectFailEvent;
import event.ConnectSuccessEvent;

public class AppConnectActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code post nothing.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new ConnectSuccessEvent());
            } else {
                EventBus.getDefault().post(new ConnectFailEvent());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);
        // Null when the extra is absent; the value is passed on unchanged.
        String app_data = getIntent().getStringExtra("app_connect_data");
        // Skipped on recreation, when the restored fragment is already in the container.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, AppConnectFragment.newInstance(app_data));
        }
    }
}
