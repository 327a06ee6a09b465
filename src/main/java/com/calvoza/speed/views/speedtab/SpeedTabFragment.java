/*
 * A tab screen that builds one page per line type from SpeedLineManager and shows the pages in a
 * ViewPager with a TabLayout. It also turns item clicks into login, app-connect or VIP-page
 * navigation. initViews binds the views, registers with EventBus, builds the pages, and starts a
 * server reload; a successful reload rebuilds the pages on the main thread, and a RefreshEvent
 * triggers the same reload. Item clicks arrive as SpeedItemClickEvent, and the user's login state,
 * VIP type and a config flag choose the route. One-key phone login runs through an auth helper
 * whose token listener signs the user up and broadcasts login events.
 */
package com.calvoza.speed.views.speedtab;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ad.AdSdkManager;
import ad.FullScreenAdLoader;

import auth.AuthPage;

import base.BaseFragment2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import callback.AdSuccessCallback;
import callback.ResultCallback;

import com.calvoza.speed.R;
import com.calvoza.speed.model.gamelist.SpeedAppLineType;
import com.calvoza.speed.model.gamelist.SpeedAppModel;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.shared.LoginedUserModel;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.newappconnect.AppConnectActivity;
import com.calvoza.speed.views.webview.GeneralWebViewActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.android.material.tabs.TabLayout;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.core.AppConfig;
import app.core.AppContext;

import event.AppConfigLoadEvent;
import event.LoginSuccessEvent;
import event.LogoutEvent;
import event.RefreshEvent;
import event.ServerLineEvent;
import event.SpeedItemClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import manager.SpeedLineManager;
import manager.UserManager;

import org.greenrobot.eventbus.ThreadMode;

import speedline.SpeedFragmentFactory;

import app.util.ChannelUtil;
import app.util.DialogUtil;
import app.util.ToastUtils;

public class SpeedTabFragment extends BaseFragment2 {

    @BindView(R.id.tableLayout)
    TabLayout tableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<SpeedAppLineType> lineTypes;
    private SpeedTabPagerAdapter pagerAdapter;

    /**
     * Static, so these lists are shared by every instance of this fragment and read directly by
     * the static adapter class. initViews replaces both lists each time a view is created.
     */
    private static ArrayList<String> pageTitles;
    private static ArrayList<Fragment> pageFragments;
    private AuthPage oneKeyHelper;
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private Dialog loadingDialog;

    private TTAdNative adNative;
    private FullScreenAdLoader fullScreenAd;
    private Unbinder unbinder;

    public static SpeedTabFragment newInstance() {
        return new SpeedTabFragment();
    }

    /**
     * Returns early unless config key kAndroidShowCsjAd is non-zero and the user is either unknown
     * or has vipType 0. For example, flag 1 with no cached user loads the ad, while flag 1 with
     * vipType 2 skips it. Setting kAndroidHomeLocalShowAD to 1 before loading makes
     * appConfigLoadSuccess skip any later load while that value stays 1.
     */
    private void loadFullScreenAd() {
        int showCsjAd = AppConfig.getInstance().getInt("kAndroidShowCsjAd", 0);
        if (showCsjAd == 0) {
            return;
        }

        LoginedUserModel loginedUser = UserManager.getInstance().getLoginedUser();
        if (loginedUser != null && loginedUser.getVipType() != 0) {
            return;
        }

        AppConfig.getInstance().putInt("kAndroidHomeLocalShowAD", 1);

        adNative = AdSdkManager.getInstance().createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_AD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The loader acts as the load listener passed to loadFullScreenVideoAd. When loading
        // succeeds, the loader itself is the object that is shown.
        this.fullScreenAd = new FullScreenAdLoader(getActivity(), new AdSuccessCallback() {
            @Override
            public void onSuccess() {
                if (fullScreenAd == null) {
                    return;
                }

                // TTAdConstant.RitScenes.CUSTOMIZE_SCENES 缓存广告被使用的场景
                fullScreenAd.show(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
        // 加载广告
        adNative.loadFullScreenVideoAd(adSlot, fullScreenAd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_speed_list;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unbinding here pairs with the bind in initViews. The unregister also matters: initViews
        // registers again each time a view is created, and EventBus throws if an already
        // registered subscriber is registered a second time.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        pageTitles = new ArrayList<>();
        pageFragments = new ArrayList<>();

        lineTypes = SpeedLineManager.getInstance().getLineTypes();
        //上报页面信息
        AirplaneSpeedBizService.getInstance().logPage("SpeedTabFragment");

        // The order matters. loadLineTypes fills the lists from cached types before setupViewPager
        // builds an adapter over pageFragments, and refreshSpeedList then asks the server for
        // fresh data.
        loadLineTypes();
        setupViewPager();
        refreshSpeedList();
    }

    /**
     * Keeps every page fragment inside the child FragmentManager and only hides or shows it:
     * destroyItem hides the fragment and instantiateItem shows it. Count and titles come from the
     * static pageTitles, and items and ids from the static pageFragments. destroyItem instead uses
     * the list passed to the constructor.
     */
    public static class SpeedTabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> fragmentTags = new ArrayList<>();
        private FragmentManager fragmentManager;

        public SpeedTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        /**
         * Builds a tag of the form android:switcher:<container id>:<item id>. For example,
         * container 7 and item id 42 give android:switcher:7:42.
         */
        private static String makeFragmentTag(final int containerViewId, final long id) {
            return "android:switcher:" + containerViewId + ":" + id;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that no existing page keeps its position. Every
            // notifyDataSetChanged therefore drops the current pages and instantiates them again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Appends one tag per call, repeats included, so the list grows each time a page is
            // instantiated.
            fragmentTags.add(makeFragmentTag(container.getId(), getItemId(position)));
            // 获取当前生成的Fragment
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            //这将只在第一次创建fragment时调用
            return pageFragments.get(position);
        }

        // getItemId用来唯一标识一个页面，因为我们这里Fragment都没有用唯一标识 所以将他本身的hash当作默认的标识。
        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter looks up an existing fragment by a tag built from this id. A
            // new fragment object created after a reload normally gets a new hash, so it is added
            // instead of matching an old fragment's tag.
            return pageFragments.get(position).hashCode();
        }

    }

    /**
     * Rebuilds titles and fragments from the manager's current types. If there are no types, the
     * previous pages stay as they were. Null entries are skipped for both lists, so the two lists
     * always stay the same length. For example, types [A with 3 apps, null, B with no apps] give
     * titles for A and B, with a line fragment for A and a HomeFragment for B.
     */
    void loadLineTypes() {

        lineTypes = SpeedLineManager.getInstance().getLineTypes();

        if (lineTypes == null || lineTypes.size() <= 0) {
            return;
        }

        pageTitles.clear();
        // A new list is created here while pageTitles is cleared in place. An adapter built
        // earlier keeps its reference to the old list, so setupViewPager must run afterwards.
        pageFragments = new ArrayList<>();
        for (int i = 0; i < lineTypes.size(); i++) {
            SpeedAppLineType lineModel = lineTypes.get(i);
            if (lineModel == null) {
                continue;
            }
            pageTitles.add(lineModel.getType() + "");

            List<SpeedAppModel> lineModels = lineModel.getLineModels();
            if (lineModels == null || lineModels.size() == 0) {
                pageFragments.add(HomeFragment.newInstance());
            } else {
                pageFragments.add(SpeedFragmentFactory.createLineFragment(lineModels));
            }
        }
    }

    void setupViewPager() {
        // A new adapter is made on every rebuild rather than updating the old one. removeAllViews
        // drops the previous pages before setAdapter, and setupWithViewPager recreates the tabs
        // from getPageTitle.
        this.pagerAdapter = new SpeedTabPagerAdapter(getChildFragmentManager(), pageFragments);
        this.viewPager.removeAllViews();
        viewPager.setAdapter(this.pagerAdapter);
        tableLayout.setupWithViewPager(viewPager);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新服务器线路
     */
    void refreshSpeedList() {

        AirplaneSpeedBizService.getInstance().loadGameAppList(new ResultCallback() {

            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess() {
                // The list is loaded off the main thread, and views may only be changed on the UI
                // thread; a tab left before the list came back has no view to update.
                AppContext.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        //更新服务器线路
                        loadLineTypes();
                        setupViewPager();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releshRequestSpeedListEvent(RefreshEvent refreshEvent) {
        refreshSpeedList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void speedListItemClickEvent(SpeedItemClickEvent speedItemClickEvent) {
        onSpeedItemClick(speedItemClickEvent.getModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appConfigLoadSuccess(AppConfigLoadEvent appConfigLoadEvent) {
        // The ad is requested only while the local flag is still 0. loadFullScreenAd sets that
        // flag to 1 before it loads.
        int localShowAD = AppConfig.getInstance().getInt("kAndroidHomeLocalShowAD", 0);
        if (localShowAD == 0) {
            loadFullScreenAd();
        }
    }

    /**
     * 显示并初始化一键登录View
     */
    public void startOneKeyLogin() {
        AirplaneSpeedBizService.getInstance().logPage("kHomeLoginMobileClick");

        String SECRET_APP_KEY = "v+tEOZL/M2rq6XxaLozZ1rWe1cBVmhVk73g8zWR5X60Tap1AflehiiK1pVqVZAjmeibnQNhRPRZW8bGX0V3T75TTSaTI4kTKGJx+X0ldYhS08dxlQssZ1a0xiZHB9Kv+pl98xlAftL9GVSomTCnVZORmmEz4GzdrFgdwP7un+c0N9SnmMy/PH5VunxGFob1QIBig4gFIaANK0vlMUnzS2GZuy4sWwiqyp0Q3WvxCK8kuMW5OV6Tc/6uIc+7fLOGpcZYYkWaooizpRekJnkPQGniy8StZXcjPE1Rv7SmMk+GQlOTuWaM5tT==";

        // initAuthHelper must run first, because it creates the authHelper and tokenListener that
        // AuthPage.create and initOneKeyLogin then use.
        initAuthHelper(SECRET_APP_KEY);

        oneKeyHelper = AuthPage.create(0, getActivity(), authHelper);

        initOneKeyLogin();

    }

    /**
     * 获取sdk token
     *
     * @param timeOut 获取token的超时时间
     */
    public void requestLoginToken(int timeOut) {
        // The loading dialog opens right after the request, and both token callbacks dismiss it
        // first thing.
        authHelper.getLoginToken(getActivity(), timeOut);
        showLoadingDialog();
    }

    /**
     * The model travels to AppConnectActivity as a JSON string under the app_connect_data extra.
     * This requires the fragment to be attached, since getActivity is used to start the activity.
     */
    void openAppConnect(SpeedAppModel model) {
        Intent intent = new Intent(getActivity(), AppConnectActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(model);
        intent.putExtra("app_connect_data", json);
        getActivity().startActivity(intent);
    }

    public void openVipWebPage() {
        String currentChannel = ChannelUtil.getChannel(AppContext.getContext());

        String defaultVipUrl = "https://vip.example/androidwebpay/plainpayindex_wechat0214.html";
        String vipUrlKey = "kAndroidVipNewUrl2";

        // Channels other than HW_CHANNEL use the default key and fallback. A value stored under
        // the chosen config key wins over the fallback URL.
        if (ChannelUtil.HW_CHANNEL.equals(currentChannel)) {
            defaultVipUrl = "https://vip.example/androidwebpay/xiaoplainpayindex_wechat0214.html";
            vipUrlKey = "kHwAndroidVipNewUrl2";
        }

        final String webUrl = AppConfig.getInstance().getString(vipUrlKey,
                defaultVipUrl);

        getActivity().startActivity(GeneralWebViewActivity.newIntent(getContext(), getActivity().getResources().
                getString(R.string.speed_vip_web_title), webUrl));
    }

    public void dismissLoadingDialog() {
        DialogUtil.dismiss(loadingDialog);
    }

    /**
     * With kRegMobileFirstLocal at 1 (the default), login is checked before VIP status. With 0,
     * VIP status is checked first, so a non-VIP user goes to the VIP page even when not logged in.
     * For example, a user with vipType 0 and needLogin true goes to login under flag 1 but to the
     * VIP page under flag 0. Any other flag value does nothing, and loginedUserModel must be
     * non-null.
     */
    public void handleSpeedClick(LoginedUserModel loginedUserModel, SpeedAppModel model) {
        int regMobileFirstLocal = AppConfig.getInstance().getInt("kRegMobileFirstLocal", 1);
        if (regMobileFirstLocal == 1) {
            if (loginedUserModel.isNeedLogin()) {
                startOneKeyLogin();
            } else if (loginedUserModel.getVipType() == 1) {
                openAppConnect(model);
            } else {
                openVipWebPage();
            }
        } else if (regMobileFirstLocal == 0) {
            if (loginedUserModel.getVipType() == 1) {
                if (loginedUserModel.isNeedLogin()) {
                    startOneKeyLogin();
                } else {
                    openAppConnect(model);
                }
            } else {
                openVipWebPage();
            }
        }
    }

    public void onSpeedItemClick(SpeedAppModel model) {
        LoginedUserModel loginedUserModel = UserManager.getInstance().getLoginedUser();
        // When no user is cached, the profile is fetched first and the click is replayed once the
        // fetch succeeds. A failed fetch only shows a toast.
        if (loginedUserModel == null) {
            AirplaneSpeedBizService.getInstance().getUserProfile(new ResultCallback() {

                @Override
                public void onFail() {
                    AppContext.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getContext(), "获取信息失败，请检查网络权限是否开启");
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    // The callback's thread has no looper, so the click is handled on the UI thread;
                    // the user is read again because the fetch is what fills it in.
                    AppContext.postToMainThread(() -> {
                        LoginedUserModel loginedUserModel = UserManager.getInstance().getLoginedUser();
                        handleSpeedClick(loginedUserModel,model);
                    });
                }
            });
        } else {
            handleSpeedClick(loginedUserModel,model);
        }
    }

    // 一键登录
    public void initAuthHelper(String secretAppKey) {
        // Both callbacks dismiss the loading dialog before parsing the result. A parse error is
        // printed and swallowed.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String ret) {
                AirplaneSpeedBizService.getInstance().logPage("kHomeOneKeyOpenFailed");
                Log.e(TAG, "获取token失败：" + ret);
                dismissLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Failure code 700002 reopens the loading dialog, and 700000 leads to nothing
                    // further. Any other code opens LoginMobileActivity with request code 1002.
                    if ("700002".equals(tokenRet.getCode())) {
                        showLoadingDialog();
                        // 跳转到手机登录页面
                    } else if (!"700000".equals(tokenRet.getCode())) {
                        Intent intent = new Intent(getActivity(), LoginMobileActivity.class);
                        startActivityForResult(intent, 1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs for every failure, including parse errors. The listener is removed
                // afterwards, so later helper results reach no listener until a new one is set.
                authHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String ret) {
                dismissLoadingDialog();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // 600001 only logs and records a page event. 600000 is the code that continues
                    // to sign-up.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + ret);

                        AirplaneSpeedBizService.getInstance().logPage("kHomeOneKeyOpenSuccess");
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");

                        // Both result callbacks post to the main thread because they touch the
                        // dialog and show toasts.
                        AirplaneSpeedBizService.getInstance().signupByAliyun(tokenRet.getToken(), new ResultCallback() {

                            @Override
                            public void onFail() {
                                AppContext.postToMainThread(() -> {
                                    showLoginFailed();
                                });
                            }

                            @Override
                            public void onSuccess() {
                                AppContext.postToMainThread(() -> {
                                    showLoginSuccess();
                                });
                            }

                            private void showLoginSuccess() {
                                // Three events are posted so that login, logout-state and
                                // server-line listeners all refresh, also once this tab has left.
                                AppConfig.getInstance().putInt("kIsLogout", 1);

                                dismissLoadingDialog();

                                ToastUtils.showToast(AppContext.getContext(), "登录成功");

                                EventBus.getDefault().post(new LoginSuccessEvent());

                                EventBus.getDefault().post(new LogoutEvent());

                                EventBus.getDefault().post(new ServerLineEvent());

                                // The login page is closed only on success; after a failure it
                                // stays open.
                                authHelper.quitLoginPage();
                            }

                            private void showLoginFailed() {

                                dismissLoadingDialog();

                                ToastUtils.showToast(AppContext.getContext(), "登录失败");
                            }
                        });

                        // Cleared as soon as sign-up starts rather than after its result. The
                        // sign-up callbacks do not depend on this listener.
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        authHelper = PhoneNumberAuthHelper.getInstance(getActivity(), tokenListener);

        authHelper.getReporter().setLoggerEnable(true);

        // The key string is passed to the helper unchanged.
        authHelper.setAuthSDKInfo(secretAppKey);
    }

    /**
     * 开始一键登录
     */
    private void initOneKeyLogin() {
        // Fetches the helper again with the same listener, configures the auth page, then requests
        // a token with a 5000 timeout.
        authHelper = PhoneNumberAuthHelper.getInstance(getContext(), tokenListener);
        oneKeyHelper.configAuthPage();
        requestLoginToken(5000);
    }

    public void showLoadingDialog() {
        // Created once on first use and reused afterwards, so every later call only shows it
        // again.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getResources().
                    getString(R.string.speed_loading_txt));
        }
        DialogUtil.showDialog(loadingDialog);
    }
}
