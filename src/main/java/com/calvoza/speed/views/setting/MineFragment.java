/*
 * Shows the account tab. initViews binds the views, registers for events and wires each row, then
 * refreshUser chooses the logged-in or logged-out layout from UserManager. Login and sign-out
 * happen elsewhere and come back here as LoginSuccessEvent or LogoutEvent, each of which redraws
 * the account area. Signing out only sets kIsLogout to 0 and posts LogoutEvent. A WeChatLoginEvent
 * with a code calls the sign-up service, which on success sets kIsLogout to 1 and posts
 * LoginSuccessEvent. The event registration made in initViews is undone in onDestroyView.
 */
package com.calvoza.speed.views.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvoza.speed.R;
import com.calvoza.speed.base.utils.LoginOutDialog;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.shared.LoginedUserModel;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.webview.GeneralWebViewActivity;
import com.calvoza.speed.views.webview.PrivacyWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.AppConfig;
import app.core.AppContext;
import app.util.ChannelUtil;
import app.util.ToastUtils;
import base.BaseFragment2;
import callback.WeChatSignupCallback;
import event.LoginSuccessEvent;
import event.LogoutEvent;
import event.WeChatLoginEvent;
import manager.UserManager;

/**
 * The "mine" tab: the signed-in account (id, mobile, VIP expiry) or a login button, sign out,
 * the service's pages, the VIP page and the battery setting.
 */
public class MineFragment extends BaseFragment2 {
    @BindView(R.id.rl_contact_us)
    RelativeLayout rlContactUs;
    @BindView(R.id.rl_buy_mine_vip)
    RelativeLayout rlBuyMineVip;
    @BindView(R.id.rl_vip_content)
    RelativeLayout rlVipContent;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;
    @BindView(R.id.rl_power)
    RelativeLayout rlPower;
    @BindView(R.id.rl_service_term)
    RelativeLayout rlServiceTerm;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * A RelativeLayout used as the login button, as are the sign-out and write-off rows.
     */
    @BindView(R.id.btn_login)
    RelativeLayout btnLogin;
    @BindView(R.id.rl_login_out)
    RelativeLayout rlLoginOut;
    /**
     * Sign-out and write-off rows sit inside rl_login_out, which refreshUser shows only when
     * logged in.
     */
    @BindView(R.id.btn_login_out)
    RelativeLayout btnLogOut;
    @BindView(R.id.btn_write_off)
    RelativeLayout btnWriteOff;
    @BindView(R.id.tv_mobile_content)
    TextView tvMobileContent;
    @BindView(R.id.tv_mine_user_id)
    TextView tvMineUserId;
    @BindView(R.id.tv_mine_expire_time)
    TextView tvMineExpireTime;
    @BindView(R.id.tv_unlogined_text)
    TextView tvUnloginedText;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.rl_mine_tab_kefu)
    RelativeLayout rlMineTabKefu;

    /**
     * Null until initViews binds the views.
     */
    private Unbinder unbinder;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Bound in initViews because the base class builds the view; every field above is null
        // until this line.
        unbinder = ButterKnife.bind(this, view);
        // Registration lasts until onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        tvVersion.setText(AppContext.getVersionName());
        // After a successful login, that screen posts LoginSuccessEvent, which brings this tab up
        // to date.
        btnLogin.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginMobileActivity.class)));
        btnLogOut.setOnClickListener(v -> confirmSignOut(R.string.speed_logout_confirm));
        // Write-off uses the same dialog as sign-out with another title, so confirming it has the
        // same effect.
        btnWriteOff.setOnClickListener(v -> confirmSignOut(R.string.speed_write_off_confirm));
        // The contact row and the customer-service row open the same config page under different
        // titles.
        rlContactUs.setOnClickListener(v -> openPage("kPlaneContactHtml", R.string.speed_contact_us));
        rlMineTabKefu.setOnClickListener(v -> openPage("kPlaneContactHtml", R.string.speed_kefu));
        rlPrivacy.setOnClickListener(v -> openPage("kPlanePrivacyUrl", R.string.speed_setting_privacy));
        rlServiceTerm.setOnClickListener(v -> openPage("kPlaneServiceUrl", R.string.speed_setting_service));
        rlBuyMineVip.setOnClickListener(v -> openVipPage());
        // Opens the system prompt that asks to exempt this package from battery optimisation.
        rlPower.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + getContext().getPackageName()))));
        // Sets the first state; the events below keep it up to date.
        refreshUser();
    }

    @Override
    public void onDestroyView() {
        // The base call unregisters the broadcast receiver before the views are unbound.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logged out (or no user yet): the login button and the not-logged-in text; logged in: the
     * account and the sign-out buttons.
     */
    void refreshUser() {
        LoginedUserModel user = UserManager.getInstance().getLoginedUser();
        // A user object that still needs a login counts as logged out.
        boolean loggedIn = user != null && !user.isNeedLogin();
        btnLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        tvUnloginedText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        tvMineUserId.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        rlVipContent.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        rlLoginOut.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Logged out, the ID, mobile and expiry texts keep whatever they last showed, hidden
        // inside their groups.
        if (!loggedIn) {
            return;
        }
        tvMineUserId.setText("ID: " + user.getUid());
        // A mobile of 0 means none is bound, so the text is blank.
        tvMobileContent.setText(user.getMobile() != 0 ? String.valueOf(user.getMobile()) : "");
        // A vipType of 0 shows the not-VIP text; any other type shows the expiry as formatted by
        // the user model.
        tvMineExpireTime.setText(user.getVipType() != 0 ? user.getExpireTime(user.getVipExpire())
                : getString(R.string.speed_not_vip));
    }

    private void confirmSignOut(int titleRes) {
        new LoginOutDialog(getActivity(), getString(titleRes), new LoginOutDialog.LoginOutListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                AppConfig.getInstance().putInt("kIsLogout", 0);
                // Reaches onLogoutEvent, which redraws this tab as logged out.
                EventBus.getDefault().post(new LogoutEvent());
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void openPage(String urlKey, int titleRes) {
        Intent intent = new Intent(getActivity(), PrivacyWebViewActivity.class);
        intent.putExtra("web_view_title", getString(titleRes));
        // A missing config key opens the page with an empty URL.
        intent.putExtra("web_view_url", AppConfig.getInstance().getString(urlKey, ""));
        startActivity(intent);
    }

    private void openVipPage() {
        // The same config keys and default pages as SpeedTabFragment.openVipWebPage.
        String url = ChannelUtil.HW_CHANNEL.equals(ChannelUtil.getChannel(getContext()))
                ? AppConfig.getInstance().getString("kHwAndroidVipNewUrl2", "https://vip.example/androidwebpay/xiaoplainpayindex_wechat0214.html")
                : AppConfig.getInstance().getString("kAndroidVipNewUrl2", "https://vip.example/androidwebpay/plainpayindex_wechat0214.html");
        // The HW_CHANNEL build reads kHwAndroidVipNewUrl2 and every other build reads
        // kAndroidVipNewUrl2, each with its own default page; getChannel also updates
        // ChannelUtil.channelName.
        startActivity(GeneralWebViewActivity.newIntent(getContext(), getString(R.string.speed_vip_web_title), url));
    }

    /**
     * MAIN mode runs refreshUser on the main thread wherever the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        refreshUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        refreshUser();
    }

    /**
     * A WeChat authorisation code signs the user up or in; a null code (cancelled) does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLoginEvent(WeChatLoginEvent event) {
        if (event.getCode() == null) {
            return;
        }
        AirplaneSpeedBizService.getInstance().signupByWeChat(event.getCode(), new WeChatSignupCallback() {
            @Override
            public void onSuccess() {
                // Sets the same logged-in flag as the SMS login; the view update comes through
                // onLoginSuccessEvent.
                AppConfig.getInstance().putInt("kIsLogout", 1);
                EventBus.getDefault().post(new LoginSuccessEvent());
            }

            @Override
            public void onFail() {
                // A failure only shows a toast; the flag and the screen stay as they were.
                AppContext.postToMainThread(() -> ToastUtils.showToast(AppContext.getContext(), "登录失败"));
            }
        });
    }
}
