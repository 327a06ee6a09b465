/*
 * Hosts the main screen: on a fresh start it adds MainFragment, and until the user has accepted
 * the privacy policy it shows the policy dialog. If no OAID has been saved yet, it loads a
 * certificate and asks OaidHelper for one. The helper reports back through onOaidObtained, which
 * drops empty or zero-like ids and uploads the rest. OaidSaveCallback then stores the id under
 * KEK_OAID_DATA, so later launches skip the lookup. Every resume refreshes the app config and
 * reloads the user profile and the server lines.
 */
package com.calvoza.speed.views.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppConfig;

import butterknife.ButterKnife;

import com.calvoza.speed.R;
import com.calvoza.speed.base.utils.PolicyDialog;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.service.VMAppConfigMgr;

import callback.ResultCallback;

import com.calvoza.speed.base.ui.activity.BaseActivity;

import oaid.CertLoader;
import oaid.OaidHelper;

import sdk.SdkInitializer;

public class MainActivity extends BaseActivity implements OaidHelper.OaidListener {

    /**
     * Time of the last back press that only showed the toast; it starts at zero, so the first
     * press never exits.
     */
    private long lastBackPressTime;

    // 空的 OAID 以及 "0000" 的前缀/后缀（如 "0"、"00"）视为无效，不上传
    private void uploadOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)
                && !"0000".startsWith(oaid)
                && !"0000".endsWith(oaid)) {
            uploadOaidToServer(oaid);
        }
    }

    private void uploadOaidToServer(String oaid) {
        AirplaneSpeedBizService.getInstance().uploadOaid(oaid, new OaidSaveCallback(this, oaid));
    }

    @Override
    public void onOaidObtained( final String oaid) {
        // runOnUiThread runs the upload directly if already on the main thread, or else posts it
        // there.
        runOnUiThread(() -> uploadOaid(oaid));
    }

    public void initData() {
        VMAppConfigMgr.getInstance().refreshAppConfig();
        AirplaneSpeedBizService.getInstance().getUserProfile(new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });

        AirplaneSpeedBizService.getInstance().loadServerLines(new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, under 2000, so the
        // second press exits; a press at 12,500 ms instead would show the toast again and restart
        // the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);
        // After recreation the restored MainFragment is already present, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, MainFragment.newInstance());
        }
        // 用户同意隐私政策前先弹出隐私政策，拒绝则退出
        if (AppConfig.getInstance().getInt("nutsAgreePrivacy", 0) == 0) {
            new PolicyDialog(this, getString(R.string.speed_policy_title), new PolicyDialog.PolicyDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    AppConfig.getInstance().putInt("nutsAgreePrivacy", 1);
                    dialog.dismiss();
                    // The SDK is initialized here only after consent; this class makes no such
                    // call when consent was already stored.
                    SdkInitializer.getInstance().initialize(getApplicationContext());
                }

                @Override
                public void onCancel(Dialog dialog) {
                    finish();
                }
            }).show();
        }
        if (TextUtils.isEmpty(AppConfig.getInstance().getString("KEK_OAID_DATA", ""))) {
            // Any Throwable from the certificate load or the helper is printed and swallowed, so
            // onCreate still completes; nothing is saved, so the lookup runs again on the next
            // creation.
            try {
                CertLoader.load(OaidHelper.readCert(this, "com.calvoza.speed.cert.pem"));
                OaidHelper idHelper = new OaidHelper(this);
                idHelper.obtain(this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        initData();
    }
}
