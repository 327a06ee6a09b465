/*
 * Hosts the home screen. onCreate shows HomeFragment on a fresh start and, when no identifier is
 * stored under "KEK_OAID_DATA", loads a bundled PEM certificate and asks PemReader for one. The
 * identifier arrives in onOaidReceived, which reports it through AirplaneSpeedBizService. Each
 * onResume reloads app config and starts config and status syncs. A result for request code 1
 * becomes a VPN permission granted or denied event on the default EventBus.
 */
package com.calvoza.speed.views.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import common.lib.core.data.prefs.PreferenceStore;
import common.lib.core.events.VpnPermissionDeniedEvent;
import common.lib.core.events.VpnPermissionGrantedEvent;

import butterknife.ButterKnife;

import com.calvoza.speed.R;
import com.calvoza.speed.base.rpcservice.RpcCallback;
import com.calvoza.speed.base.ui.activity.BaseActivity;
import com.calvoza.speed.base.utils.oaid.CertificateUtils;
import com.calvoza.speed.base.utils.oaid.PemReader;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.service.VMAppConfigMgr;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity implements PemReader.OnCertListener {
    @Override
    public void onOaidReceived(final String oaid) {
        // runOnUiThread posts the check and report to the main thread, or runs them at once if
        // already there.
        runOnUiThread(() -> {
            // Skip empty or all-zero identifiers
            if (TextUtils.isEmpty(oaid) || "0000".startsWith(oaid) || "0000".endsWith(oaid)) {
                return;
            }
            AirplaneSpeedBizService.getInstance().reportOaid(oaid, new OaidReportCallback(HomeActivity.this, oaid));
        });
    }

    /**
     * The two syncs are started back to back without waiting on each other, and their empty
     * callbacks mean success and failure are both ignored.
     */
    public void refreshServices() {
        VMAppConfigMgr.getInstance().loadConfig();
        AirplaneSpeedBizService.getInstance().syncConfig(new RpcCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        AirplaneSpeedBizService.getInstance().syncStatus(new RpcCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is turned into a VPN permission event; other codes reach just the
        // superclass.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new VpnPermissionGrantedEvent());
            } else {
                EventBus.getDefault().post(new VpnPermissionDeniedEvent());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard that restored state.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, HomeFragment.newInstance());
        }

        String oaid = PreferenceStore.getInstance().getString("KEK_OAID_DATA", "");
        // A non-empty stored value skips both the certificate load and the request.
        if (TextUtils.isEmpty(oaid)) {
            try {
                CertificateUtils.init(PemReader.loadCertificate(HomeActivity.this, "com.calvoza.speed.cert.pem"));
                new PemReader(HomeActivity.this).requestOaid(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume right after onCreate.
        refreshServices();
    }
}
