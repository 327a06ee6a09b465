/*
 * Signs a user in by phone. readMobile checks the number for both buttons; the first sends a code,
 * and the second submits the number with the typed code. On success, the logged-in flag is set,
 * the events that refresh other screens are posted and the screen closes with RESULT_OK. Service
 * callbacks go through runOnUiThread before they touch the UI.
 */
package com.calvoza.speed.views.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.calvoza.speed.R;
import com.calvoza.speed.base.ui.activity.BaseActivity;
import com.calvoza.speed.service.AirplaneSpeedBizService;

import org.greenrobot.eventbus.EventBus;

import app.core.AppConfig;
import app.util.ToastUtils;
import callback.ResultCallback;
import event.LoginSuccessEvent;
import event.LogoutEvent;
import event.ServerLineEvent;

/**
 * SMS login: a code is sent to the mobile, and the mobile with that code signs the user in.
 */
public class LoginMobileActivity extends BaseActivity {
    private EditText etMobile;
    private EditText etSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        etMobile = findViewById(R.id.et_login_mobile);
        etSmsCode = findViewById(R.id.et_login_sms_code);
        Button sendCode = findViewById(R.id.btn_send_sms_code);
        Button login = findViewById(R.id.btn_login_mobile);
        sendCode.setOnClickListener(v -> sendSmsCode());
        login.setOnClickListener(v -> login());
    }

    /**
     * A mainland mobile number: 11 digits starting with 1; null for anything else.
     */
    private String readMobile() {
        String mobile = etMobile.getText().toString().trim();
        // Only an exact 11-digit string starting with 1 passes: "13800138000" passes, while
        // "+8613800138000" or "1380013800" shows the invalid toast.
        if (!mobile.matches("1\\d{10}")) {
            ToastUtils.showToast(this, getString(R.string.speed_mobile_invalid));
            return null;
        }
        return mobile;
    }

    private void sendSmsCode() {
        String mobile = readMobile();
        if (mobile == null) {
            return;
        }
        // An 11-digit number always fits in a long, so parseLong cannot fail after readMobile's
        // check.
        AirplaneSpeedBizService.getInstance().sendSmsCode(Long.parseLong(mobile), new ResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> ToastUtils.showToast(LoginMobileActivity.this, getString(R.string.speed_sms_sent)));
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> ToastUtils.showToast(LoginMobileActivity.this, getString(R.string.speed_sms_failed)));
            }
        });
    }

    private void login() {
        String mobile = readMobile();
        if (mobile == null) {
            return;
        }
        // The code is sent as typed, so an empty code is not stopped here.
        String code = etSmsCode.getText().toString().trim();
        AirplaneSpeedBizService.getInstance().bindBySmsCode(mobile, code, new ResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // 1 marks the user as logged in; the sign-out confirmation in MineFragment
                    // sets 0.
                    AppConfig.getInstance().putInt("kIsLogout", 1);
                    ToastUtils.showToast(LoginMobileActivity.this, "登录成功");
                    // Subscribers of LoginSuccessEvent and LogoutEvent, such as MineFragment, both
                    // redraw the user from UserManager.
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    EventBus.getDefault().post(new LogoutEvent());
                    EventBus.getDefault().post(new ServerLineEvent());
                    // Lets a screen that started this one for a result see the login.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> ToastUtils.showToast(LoginMobileActivity.this, "登录失败"));
            }
        });
    }
}
