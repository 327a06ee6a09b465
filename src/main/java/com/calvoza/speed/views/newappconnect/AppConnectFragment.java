/*
 * Drives a screen that speeds up one game through a VPN. It reads a JSON game model from its
 * arguments and keeps a three-state connection display in step with a bound VPN service.
 * Connecting runs checkNetworkAndConnect, then checkLoginAndConnect, dispatchByVipState and
 * handleLoginResult, then startConnect, prepareVpn and startVpnService. Status comes back through
 * onServiceConnected and ACTION_STATUS broadcasts, which both end in updateConnectState. Login
 * uses a one-tap phone auth SDK, and initAuthSdk must run before startAuthPage or getLoginToken
 * because those use authHelper and tokenListener. connectState, vpnService, serviceBound and
 * appModel are shared across the UI, service and broadcast callbacks.
 */
package com.calvoza.speed.views.newappconnect;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.calvoza.speed.R;
import com.calvoza.speed.model.gamelist.SpeedAppModel;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.service.vpn.AirplaneSpeedVpnService;
import com.calvoza.speed.shared.LoginedUserModel;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.webview.GeneralWebViewActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import auth.AuthPage;

import base.BaseFragment2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.ResultCallback;

import app.core.AppContext;
import app.core.AppConfig;

import app.util.BroadcastUtil;
import app.util.ChannelUtil;
import app.util.DialogUtil;
import util.ImageLoader;
import app.util.Logger2;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import event.ConnectFailEvent;
import event.ConnectSuccessEvent;
import event.LoginSuccessEvent;
import event.LogoutEvent;
import event.ServerLineEvent;
import event.VpnStatusEvent;

import app.util.JsonUtil;

import manager.UserManager;
import manager.VpnController;

import org.greenrobot.eventbus.ThreadMode;

public class AppConnectFragment extends BaseFragment2 implements ServiceConnection {
    private Unbinder unbinder;
    /**
     * Parsed from the argument JSON in initViews; its package id goes into every service intent
     * and its name keys the start time kept by VpnController.
     */
    private SpeedAppModel appModel;
    // 1 = idle, 2 = connecting, 3 = connected
    private int connectState = 1;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; stopVpn only stops and
     * unbinds the service while this is non-null.
     */
    private AirplaneSpeedVpnService vpnService;
    /**
     * True between the bind in onResume and the unbind in onPause; while true, every state change
     * rebinds the service.
     */
    private boolean serviceBound = false;
    /**
     * Created once by showLoading and reused; dismissed from the token and signup callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Set by initAuthSdk and handed again to the SDK in startAuthPage.
     */
    private TokenResultListener tokenListener;
    private PhoneNumberAuthHelper authHelper;
    /**
     * Created in startMobileLogin from the helper that initAuthSdk has just built.
     */
    private AuthPage authPageHelper;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.iv_connect_app_logo)
    ImageView ivConnectAppLogo;

    @BindView(R.id.iv_fragment_app_connect_outside_bg)
    ImageView ivFragmentAppConnectOutsideBg;

    @BindView(R.id.rl_connect_start_game)
    RelativeLayout rlConnectStartGame;

    @BindView(R.id.rl_connected_status)
    RelativeLayout rlConnectedStatus;

    @BindView(R.id.rl_connecting_status_content)
    RelativeLayout rlConnectingStatusContent;

    @BindView(R.id.rl_stop_vpn_connect)
    RelativeLayout rlStopVpnConnect;

    @BindView(R.id.tv_connected_delay_time)
    TextView tvConnectedDelayTime;

    @BindView(R.id.tv_connected_lose_time)
    TextView tvConnectedLoseTime;

    @BindView(R.id.tv_time_up_content)
    Chronometer tvTimeUpContent;

    /**
     * Resolves the package's launcher activity and starts it; returns without effect when there is
     * no activity, the package is not installed, or no launcher entry exists.
     */
    @TargetApi(4)
    private void launchApp(String packageName) {
        PackageInfo packageInfo;
        try {
            if (getActivity() == null || getActivity().getPackageManager() == null) {
                return;
            }
            // Flags 0 fetch only basic package info; the call serves as an installed check, since
            // a missing package throws and leaves packageInfo null.
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageInfo.packageName);
        // A package with no launcher activity gives no match, and nothing is started.
        List<ResolveInfo> launchers = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // Only the first launcher match is used when a package declares several.
        ResolveInfo next = launchers.isEmpty() ? null : launchers.get(0);
        if (next != null) {
            ActivityInfo activityInfo = next.activityInfo;
            String targetPackage = activityInfo.packageName;
            String className = activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(targetPackage, className));
            startActivity(launchIntent);
        }
    }

    /**
     * The string is stored under the key that initViews reads back and must be a SpeedAppModel in
     * JSON.
     */
    public static AppConnectFragment newInstance(String data) {
        AppConnectFragment appConnectFragment = new AppConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_connect_data", data);
        appConnectFragment.setArguments(bundle);
        return appConnectFragment;
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onStartGameClick(View view) {
        launchSelectedApp();
    }

    /**
     * Toggles the tunnel. Without VPN consent, prepareVpn opens the system dialog and nothing else
     * changes. From idle it checks the network, moves to connecting and starts the service; from
     * connecting or connected it stops. Example: in state 3 the animation is hidden, stopVpn runs
     * and the state becomes 1.
     */
    private void startConnect() {
        if (!prepareVpn()) {
            return;
        }
        if (this.connectState == 1) {
            if (!NetworkUtils.isNetworkConnected()) {
                showToast(R.string.speed_no_network);
                return;
            }
            showConnectingAnimation();
            setConnectState(2);
            requestVpnStart();
            showConnectingAnimation();
            return;
        }
        if (this.connectState == 3) {
            hideConnectingAnimation();
        }
        stopVpn();
    }

    /**
     * Gets the helper again with the stored listener, builds the auth page, then asks for a token
     * with a 5000 ms timeout.
     */
    private void startAuthPage() {
        this.authHelper = PhoneNumberAuthHelper.getInstance(getContext(), this.tokenListener);
        this.authPageHelper.configAuthPage();
        getLoginToken(5000);
    }

    /**
     * startService keeps the VPN running after this screen unbinds, and the BIND_AUTO_CREATE bind
     * delivers onServiceConnected. KEY_TYPE 1 here differs from the 0 sent by the plain reattach
     * binds.
     */
    private void startVpnService() {
        Intent intent = new Intent(getContext(), AirplaneSpeedVpnService.class);
        intent.putExtra("KEY_TYPE", 1);
        intent.putExtra("KEY_ADD_PACKAGE_NAME", this.appModel.getLocalBundleId());
        startService(intent);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    private void setConnectState(int state) {
        updateConnectState(state, false);
    }

    /**
     * loginFailed only matters for state 1, where it shows the no-network toast. A state other
     * than 1, 2 or 3 is stored but leaves the views untouched.
     */
    private void updateConnectState(int state, boolean loginFailed) {
        this.connectState = state;
        if (this.serviceBound) {
            Intent intent = new Intent(getContext(), AirplaneSpeedVpnService.class);
            intent.putExtra("KEY_TYPE", 0);
            intent.putExtra("KEY_ADD_PACKAGE_NAME", this.appModel.getLocalBundleId());
            bindService(intent, this, Context.BIND_ABOVE_CLIENT);
        }
        if (state == 1) {
            if (loginFailed) {
                Toast.makeText(getContext(), R.string.speed_no_network, Toast.LENGTH_SHORT).show();
            }
            this.ivFragmentAppConnectOutsideBg.setImageResource(R.mipmap.app_connect_app_logo_bg);
            this.rlConnectedStatus.setVisibility(View.GONE);
            this.rlConnectingStatusContent.setVisibility(View.VISIBLE);
            hideConnectingAnimation();
            return;
        }
        if (state != 2) {
            if (state == 3) {
                this.ivFragmentAppConnectOutsideBg.setImageResource(R.mipmap.app_connected_app_logo_bg);
                this.rlConnectedStatus.setVisibility(View.VISIBLE);
                this.rlConnectingStatusContent.setVisibility(View.GONE);
                // The start time is recorded only on the first connect, so reopening the screen
                // keeps the earlier time and the timer carries on counting.
                if (VpnController.getInstance().getStartTime(this.appModel.getName()) == null) {
                    VpnController.getInstance().addApp(this.appModel.getName());
                    EventBus.getDefault().post(new VpnStatusEvent());
                }
                startTimer();
                hideConnectingAnimation();
                Logger2.logDebug("CONNECTED123 : ", "Connected success : " + System.currentTimeMillis());
                return;
            }
            return;
        }
        this.ivFragmentAppConnectOutsideBg.setImageResource(R.mipmap.app_connect_app_logo_bg);
        this.rlConnectedStatus.setVisibility(View.GONE);
        this.rlConnectingStatusContent.setVisibility(View.VISIBLE);
        showConnectingAnimation();
    }

    private void requestVpnStart() {
        startVpnService();
    }

    /**
     * STOP_VPN is broadcast after the state reset so that other receivers learn the tunnel has
     * stopped.
     */
    private void stopVpn() {
        if (this.vpnService != null) {
            this.vpnService.stopVpnOnHandler();
            unbindService(this);
        }
        setConnectState(1);
        BroadcastUtil.send(new Intent("STOP_VPN"));
    }

    public void checkNetworkAndConnect() {
        if (NetworkUtils.isNetworkConnected()) {
            // Action 4 asks handleLoginResult to connect once the login and VIP checks pass.
            checkLoginAndConnect(4);
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.speed_no_network));
        }
    }

    /**
     * The token arrives later in tokenListener, which dismisses the loading dialog shown here.
     */
    public void getLoginToken(int timeout) {
        this.authHelper.getLoginToken(getActivity(), timeout);
        showLoading();
    }

    /**
     * Action 1 disconnects, 3 opens the VIP page, and 4 connects only when a server line is
     * selected; any other action does nothing.
     */
    public void handleLoginResult(LoginedUserModel loginedUserModel, int action) {
        if (action == 1) {
            disconnectVpn();
        } else if (action == 3) {
            openVipPage();
        } else if (action == 4 && AirplaneSpeedBizService.getInstance().getSelectedServerLine() != null) {
            startConnect();
        }
    }

    public void disconnectVpn() {
        hideConnectingAnimation();
        stopVpn();
    }

    /**
     * initAuthSdk must come first: it builds authHelper, which AuthPage.create and startAuthPage
     * then use.
     */
    public void startMobileLogin() {
        AirplaneSpeedBizService.getInstance().logPage("kHomeLoginMobileClick");
        initAuthSdk("v+tEOZL/M2rq6XxaLozZ1rWe1cBVmhVk73g8zWR5X60Tap1AflehiiK1pVqVZAjmeibnQNhRPRZW8bGX0V3T75TTSaTI4kTKGJx+X0ldYhS08dxlQssZ1a0xiZHB9Kv+pl98xlAftL9GVSomTCnVZORmmEz4GzdrFgdwP7un+c0N9SnmMy/PH5VunxGFob1QIBig4gFIaANK0vlMUnzS2GZuy4sWwiqyp0Q3WvxCK8kuMW5OV6Tc/6uIc+7fLOGpcZYYkWaooizpRekJnkPQGniy8StZXcjPE1Rv7SmMk+GQlOTuWaM5tT==");
        this.authPageHelper = AuthPage.create(0, getActivity(), this.authHelper);
        startAuthPage();
    }

    public void openVipPage() {
        String channel = ChannelUtil.getChannel(AppContext.getContext());
        // The distribution channel picks which config key supplies the VIP page URL, with a
        // built-in default for each key.
        String url = ChannelUtil.HW_CHANNEL.equals(channel) ? AppConfig.getInstance().getString("kHwAndroidVipNewUrl2", "https://webvip.example/androidwebpay/xiaoplainpayindex_wechat0214.html") : AppConfig.getInstance().getString("kAndroidVipNewUrl2", "https://webvip.example/androidwebpay/plainpayindex_wechat0214.html");
        startActivity(GeneralWebViewActivity.newIntent(getContext(), getResources().getString(R.string.speed_vip_web_title), url));
    }

    public void dismissLoading() {
        DialogUtil.dismiss(this.loadingDialog);
    }

    /**
     * kRegMobileFirstLocal, default 1, picks the order of checks. Mode 1 checks login first, then
     * VIP type. Mode 0 checks VIP type first, so a non-VIP user goes to the VIP page whether
     * logged in or not. Any other mode does nothing. Example: mode 0, vipType 2, needLogin true
     * leads to openVipPage.
     */
    public void dispatchByVipState(LoginedUserModel loginedUserModel, int action) {
        int regMode = AppConfig.getInstance().getInt("kRegMobileFirstLocal", 1);
        if (regMode != 1) {
            if (regMode != 0) {
                return;
            }
            if (loginedUserModel.getVipType() == 1) {
                if (loginedUserModel.isNeedLogin()) {
                    startMobileLogin();
                    return;
                } else {
                    handleLoginResult(loginedUserModel, action);
                    return;
                }
            }
        } else if (loginedUserModel.isNeedLogin()) {
            startMobileLogin();
            return;
        } else if (loginedUserModel.getVipType() == 1) {
            handleLoginResult(loginedUserModel, action);
            return;
        }
        openVipPage();
    }

    /**
     * With no cached user it fetches the profile first. Both callbacks are posted to the main
     * thread, and on success the user is read again from UserManager.
     */
    public void checkLoginAndConnect(final int action) {
        LoginedUserModel user = UserManager.getInstance().getLoginedUser();
        if (user == null) {
            AirplaneSpeedBizService.getInstance().getUserProfile(new ResultCallback() {
                @Override
                public void onFail() {
                    AppContext.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(AppConnectFragment.this.getContext(), "获取信息失败，请检查网络权限是否开启");
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    AppContext.postToMainThread(() -> AppConnectFragment.this.dispatchByVipState(UserManager.getInstance().getLoginedUser(), action));
                }
            });
        } else {
            dispatchByVipState(user, action);
        }
    }

    public void launchSelectedApp() {
        launchApp(this.appModel.getLocalBundleId());
    }

    /**
     * VpnService.prepare returns null once consent has been given. Otherwise the host activity
     * shows the consent screen with request code 2, and the caller must try again later.
     */
    public boolean prepareVpn() {
        Intent prepare = VpnService.prepare(getContext());
        if (prepare != null) {
            getActivity().startActivityForResult(prepare, 2);
            return false;
        }
        return true;
    }

    public void initAuthSdk(String sdkInfo) {
        TokenResultListener listener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String result) {
                AirplaneSpeedBizService.getInstance().logPage("kHomeOneKeyOpenFailed");
                Log.e(AppConnectFragment.this.logTag, "获取token失败：" + result);
                AppConnectFragment.this.dismissLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    if (!"700000".equals(tokenRet.getCode())) {
                        if ("700002".equals(tokenRet.getCode())) {
                            AppConnectFragment.this.showLoading();
                        } else {
                            AppConnectFragment.this.startActivityForResult(new Intent(AppConnectFragment.this.getActivity(), LoginMobileActivity.class), 1002);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is detached after each failure, so a later attempt must install it
                // again through initAuthSdk.
                AppConnectFragment.this.authHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String result) {
                AppConnectFragment.this.dismissLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + result);
                        AirplaneSpeedBizService.getInstance().logPage("kHomeOneKeyOpenSuccess");
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        AirplaneSpeedBizService.getInstance().signupByAliyun(tokenRet.getToken(), new ResultCallback() {
                            private void showLoginFailed() {
                                AppConnectFragment.this.dismissLoading();
                                ToastUtils.showToast(AppContext.getContext(), "登录失败");
                            }

                            // The three events let other screens reload the user and server lines
                            // before the SDK's login page is closed.
                            private void onLoginSucceeded() {
                                AppConfig.getInstance().putInt("kIsLogout", 1);
                                AppConnectFragment.this.dismissLoading();
                                ToastUtils.showToast(AppContext.getContext(), "登录成功");
                                EventBus.getDefault().post(new LoginSuccessEvent());
                                EventBus.getDefault().post(new LogoutEvent());
                                EventBus.getDefault().post(new ServerLineEvent());
                                AppConnectFragment.this.authHelper.quitLoginPage();
                            }

                            @Override
                            public void onFail() {
                                // The signup callback may arrive off the UI thread, or after the
                                // screen has left, so dialog and toast work is posted to the main
                                // thread.
                                AppContext.postToMainThread(() -> showLoginFailed());
                            }

                            @Override
                            public void onSuccess() {
                                AppContext.postToMainThread(() -> onLoginSucceeded());
                            }
                        });
                        AppConnectFragment.this.authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.tokenListener = listener;
        // The SDK instance is bound to this listener; the string set below is the SDK key it needs
        // before any token request.
        this.authHelper = PhoneNumberAuthHelper.getInstance(getActivity(), listener);
        this.authHelper.getReporter().setLoggerEnable(true);
        this.authHelper.setAuthSDKInfo(sdkInfo);
    }

    public void retryConnect() {
        checkNetworkAndConnect();
    }

    public void resetToIdle() {
        setConnectState(1);
    }

    /**
     * The dialog is built on first use and then reused, so repeated calls show the same dialog.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getResources().getString(R.string.speed_loading_txt));
        }
        DialogUtil.showDialog(this.loadingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_connect;
    }

    /**
     * Undoes the view binding and the EventBus registration made in initViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs with the bind in onResume; the flag stops state changes from rebinding while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unbindService(this);
        this.serviceBound = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind does not auto-create the service, so it only attaches when a VPN service is
        // already running.
        Intent intent = new Intent(getActivity(), AirplaneSpeedVpnService.class);
        intent.putExtra("KEY_TYPE", 0);
        intent.putExtra("KEY_ADD_PACKAGE_NAME", this.appModel.getLocalBundleId());
        bindService(intent, this, Context.BIND_ABOVE_CLIENT);
        this.serviceBound = true;
    }

    /**
     * Adopts the service's status unless it reports idle, so reattaching to a running tunnel
     * restores the connecting or connected display.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.vpnService = ((AirplaneSpeedVpnService.LocalBinder) iBinder).getService();
        if (this.vpnService.getVpnStatus() != 1) {
            setConnectState(this.vpnService.getVpnStatus());
        }
        this.vpnService.getVpnStatus();
    }

    /**
     * Called when the service is lost unexpectedly; the display falls back to idle.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.vpnService = null;
        setConnectState(1);
    }

    @Override
    public boolean setupTitleBar() {
        setLeftIcon(R.mipmap.back, view -> onBackClick(view));
        return true;
    }

    public void showConnectingAnimation() {
        this.animationView.setImageAssetsFolder("assets/");
        this.animationView.setAnimation("airplane_loading.json");
        this.animationView.loop(true);
        this.animationView.playAnimation();
        this.animationView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the wall-clock start into a Chronometer base. Example: started 90,000 ms ago with
     * elapsedRealtime at 500,000 gives base 410,000, so the display reads 01:30. With no start
     * time the base is left unchanged.
     */
    public void startTimer() {
        Date startTime = VpnController.getInstance().getStartTime(this.appModel.getName());
        if (startTime != null) {
            this.tvTimeUpContent.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime.getTime()));
        }
        this.tvTimeUpContent.start();
    }

    /**
     * ACTION_STATUS from the service drives the display, with idle as the default status.
     * ACTION_EXPTRED and VPNERROR_TCP stop the tunnel, and action_change and action_getuserstatus
     * are ignored here.
     */
    @Override
    protected void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        if ("ACTION_STATUS".equals(intent.getAction())) {
            updateConnectState(intent.getIntExtra("KEY_STATUS", 1), intent.getBooleanExtra("KEY_ISLOGINFAIL", false));
        } else if ("ACTION_EXPTRED".equals(intent.getAction())) {
            stopVpn();
            new AlertDialog.Builder(getActivity()).create().show();
        } else if (!"action_change".equals(intent.getAction()) && !"action_getuserstatus".equals(intent.getAction())) {
            if ("ACTION_LOGIN".equals(intent.getAction())) {
                intent.getIntExtra("ret_code", -100);
            } else if ("VPNERROR_TCP".equals(intent.getAction())) {
                stopVpn();
            }
        }
    }

    /**
     * The null check covers calls made after unbind has cleared the view field.
     */
    public void hideConnectingAnimation() {
        if (this.animationView != null) {
            this.animationView.cancelAnimation();
            this.animationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Views must be bound before any listener or state change below touches them.
        this.unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        String data = getArguments().getString("app_connect_data");
        if (!TextUtils.isEmpty(data)) {
            this.appModel = new JsonUtil().fromJson(data, SpeedAppModel.class);
            if (this.appModel != null) {
                setTitle(this.appModel.getName());
                ImageLoader.load(this.context, this.appModel.getIcon(), this.ivConnectAppLogo, R.drawable.shape_main_bottom_vip_bg);
                // Finds which installed package is this game, for the VPN and the start button.
                HashSet<String> installed = new HashSet<>();
                for (PackageInfo info : getActivity().getPackageManager().getInstalledPackages(0)) {
                    // Names are lowercased so the model can match its bundle id regardless of
                    // case.
                    installed.add(info.packageName.toLowerCase());
                }
                this.appModel.isInstalled(installed);
            }
        }
        this.rlStopVpnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this game from the shared list. When none remain, the connect flow runs
                // again, and through startConnect it stops a tunnel that is not idle.
                VpnController.getInstance().removeApp(AppConnectFragment.this.appModel.getName());
                if (VpnController.getInstance().getAppCount() == 0) {
                    AppConnectFragment.this.checkNetworkAndConnect();
                }
                EventBus.getDefault().post(new VpnStatusEvent());
                AppConnectFragment.this.getActivity().finish();
            }
        });
        this.rlConnectStartGame.setOnClickListener(v -> onStartGameClick(v));
        // If other games are already accelerated, this screen either shows this game as connected
        // or adds it and connects. With no games in the list it always runs the connect flow.
        if (VpnController.getInstance().getAppCount() != 0) {
            if (VpnController.getInstance().getStartTime(this.appModel.getName()) != null) {
                setConnectState(3);
            } else {
                VpnController.getInstance().addApp(this.appModel.getName());
                checkNetworkAndConnect();
            }
        } else {
            checkNetworkAndConnect();
        }
        this.tvConnectedDelayTime.setText("20");
        this.tvConnectedLoseTime.setText("0");
    }

    @Override
    public void stopVpnOnExit() {
        super.stopVpnOnExit();
        stopVpn();
    }

    /**
     * handleBroadcast only receives the actions registered here, so any new action must be added
     * in both places.
     */
    @Override
    protected void registerActions(IntentFilter intentFilter) {
        super.registerActions(intentFilter);
        intentFilter.addAction("ACTION_STATUS");
        intentFilter.addAction("ACTION_EXPTRED");
        intentFilter.addAction("action_change");
        intentFilter.addAction("action_getuserstatus");
        intentFilter.addAction("ACTION_LOGIN");
        intentFilter.addAction("VPNERROR_TCP");
    }

    /**
     * Reloads server lines when another screen posts the event, for example after login; the
     * outcome is not acted on here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServerLineEvent(ServerLineEvent serverLineEvent) {
        AirplaneSpeedBizService.getInstance().loadServerLines(new ResultCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * A success event restarts the whole check-and-connect flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vpnUnPrepareEvent(ConnectSuccessEvent connectSuccessEvent) {
        retryConnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vpnUnPrepareEvent(ConnectFailEvent connectFailEvent) {
        resetToIdle();
    }

}
