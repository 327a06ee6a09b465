/*
 * Shows a URL in a JavaScript-enabled web view and lets the page start Alipay or WeChat payments
 * through a bridge object named "android". A bridge call shows a loading dialog and asks the
 * business service for an order for the logged-in user. For Alipay, the SDK task then runs on a
 * worker thread and its result comes back as a PAY_RESULT message to handleMessage. For WeChat,
 * the pay request is sent and success arrives later as a WeChatPaySuccessEvent on the EventBus.
 * Either success path refreshes the user profile and finishes the host activity; the EventBus
 * registration made in initViews is undone in onDestroyView.
 */
package com.calvoza.speed.views.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvoza.speed.R;
import com.calvoza.speed.application.AirplaneSpeedApplication;
import com.calvoza.speed.base.ui.webview.GreenSpeedWebView;
import com.calvoza.speed.model.pay.wxpay.WxPrepayRspModel;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;

import callback.AlipayCallback;
import callback.ResultCallback;
import callback.WeChatPayCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment2;

import app.core.AppContext;
import app.util.DialogUtil;
import app.util.ToastUtils;

import event.LoginSuccessEvent;
import event.WeChatPaySuccessEvent;

import payment.PayResult;

import manager.UserManager;

import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("JavascriptInterface")
public class GeneralWebViewFragment extends BaseFragment2 {

    // 支付宝支付结果消息
    private static final int PAY_RESULT = 12000;

    /**
     * Read from the arguments in readArguments, then used as the title bar text and appended to
     * logged page names.
     */
    private String title;

    private String url;

    /**
     * Shared by the initial page loading and every bridge call, each of which replaces it, so
     * dismissLoading and the callbacks always act on the most recently created dialog.
     */
    private Dialog loadingDialog;

    private Unbinder unbinder;

    @BindView(R.id.greenspeed_webview)
    GreenSpeedWebView greenSpeedWebview;

    /**
     * Alipay's PayTask.pay blocks until the user finishes paying, so it runs on a new thread and
     * its result travels back through the handler.
     */
    private void startPayThread(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                pay2(orderInfo);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The values go into the arguments bundle so they survive fragment recreation; readArguments
     * reads them back with the same keys.
     */
    public static GeneralWebViewFragment newInstance(String title, String url) {
        GeneralWebViewFragment fragment = new GeneralWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_view_title", title);
        bundle.putSerializable("web_view_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 支付宝支付业务
     */
    private void pay2(String orderInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = PAY_RESULT;
        msg.obj = result;
        // Hands the raw result string to the handler as a PAY_RESULT message, which handleMessage
        // below parses to show toasts and possibly finish the activity.
        getHandler().sendMessage(msg);
    }

    private void onCloseClicked(View view) {
        // The title is appended to the page name, so a title "Help" logs
        // "kGeneralWebViewCloseHelp".
        AirplaneSpeedBizService.getInstance().logPage("kGeneralWebViewClose" + title);
        getActivity().finish();
    }

    private void dismissLoading() {
        DialogUtil.dismiss(loadingDialog);
    }

    /**
     * 调起第三方 App 发起微信支付
     */
    public void sendWeChatPayRequest(WxPrepayRspModel wxPrepayRspModel) {
        // Copies the prepay fields one to one into a PayReq for the WeChat app. The outcome comes
        // back through WXPayEntryActivity, which posts WeChatPaySuccessEvent on ERR_OK, and
        // updateWeChatPaySuccessEvent receives it.
        PayReq req = new PayReq();
        req.appId = wxPrepayRspModel.getAppid();
        req.prepayId = wxPrepayRspModel.getPrepayid();
        req.partnerId = wxPrepayRspModel.getPartnerid();
        req.nonceStr = wxPrepayRspModel.getNoncestr();
        req.timeStamp = wxPrepayRspModel.getTimestamp();
        req.packageValue = wxPrepayRspModel.getPackage_();
        req.sign = wxPrepayRspModel.getSign();
        AirplaneSpeedApplication.getWxApi().sendReq(req);
    }

    /**
     * Reached from Alipay status "9000" and from the WeChat success event. The profile request is
     * asynchronous, so the activity finishes without waiting for it.
     */
    public void onPaySuccess() {
        refreshUserInfo();
        getActivity().finish();
    }

    public void refreshUserInfo() {
        // Failure is ignored; only a successful profile load posts LoginSuccessEvent to
        // subscribers.
        AirplaneSpeedBizService.getInstance().getUserProfile(new ResultCallback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register call in initViews. EventBus refuses to register the same
        // subscriber twice while it is still registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean handleMessage(Message message) {
        if (message != null) {
            if (message.what == PAY_RESULT) {
                // PayResult parses the raw string from pay2, and only its status code decides
                // which toast is shown.
                PayResult payResult = new PayResult((String) message.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的
                // 信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtils.showToast(getContext(), "支付成功");
                    onPaySuccess();
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // A pending result only shows a toast, and the activity stays open.
                        ToastUtils.showToast(getContext(), "支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showToast(getContext(), "支付失败");
                    }
                }
            }
        }
        // Every message, handled or not, is still passed to the superclass.
        return super.handleMessage(message);
    }

    @Override
    public boolean setupTitleBar() {
        setTitle(title);
        // The back icon logs the close and finishes the whole activity rather than stepping back
        // through the web history.
        setLeftIcon(R.mipmap.back, view -> onCloseClicked(view));
        return true;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = this.getArguments();
        // The keys match newInstance; the values come back through get and a String cast.
        title = (String) bundle.get("web_view_title");
        url = (String) bundle.get("web_view_url");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Binding must come first so greenSpeedWebview is set before its settings are read below.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // 等待loading
        loadingDialog = DialogUtil.createLoadingDialog(getContext(), getResources().getString(R.string.speed_loading_txt));
        DialogUtil.showDialog(loadingDialog);

        WebSettings webCfg = greenSpeedWebview.getSettings();
        webCfg.setJavaScriptEnabled(true);
        webCfg.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches the bridge as window.android, for example
        // window.android.alipayJS(orderNo).
        greenSpeedWebview.addJavascriptInterface(new JavascriptBridge(getActivity()), "android");
        greenSpeedWebview.loadUrl(url);

        // The dialog closes after a fixed 500 ms, whether or not the page has finished loading.
        new Handler().postDelayed(() -> {
            dismissLoading();
        }, 500);
        AirplaneSpeedBizService.getInstance().logPage("kGeneralWebViewEnter" + title);
    }

    /**
     * MAIN delivery puts onPaySuccess on the UI thread, even when the event is posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeChatPaySuccessEvent(final WeChatPaySuccessEvent event) {
        onPaySuccess();
    }

    class JavascriptBridge {
        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void alipayJS(String out_trade_no) {
            AirplaneSpeedBizService.getInstance().logPage("alipayJS");
            // The page's script calls in on its own thread; the dialog lives on the UI thread.
            getActivity().runOnUiThread(() -> {
                loadingDialog = DialogUtil.createLoadingDialog(getContext(), getResources().getString(R.string.speed_loading_txt));
                DialogUtil.showDialog(loadingDialog);
            });
            // A uid of 0 is treated as not logged in, so no order is requested.
            long uid = UserManager.getInstance().getLoginedUser().getUid();

            if (uid != 0) {
                // The trade number from the page is passed through unchanged. Callbacks may arrive
                // off the UI thread, so dialog dismissal is posted to the main thread.
                AirplaneSpeedBizService.getInstance().signAlipay(String.valueOf(uid), out_trade_no, new AlipayCallback() {

                    private void hideLoadingOnResult() {
                        DialogUtil.dismiss(loadingDialog);
                    }

                    private void hideLoadingOnCancel() {
                        DialogUtil.dismiss(loadingDialog);
                    }

                    @Override
                    public void onSuccess(String alipayOrderInfo) {
                        // The pay thread is started before the loading dialog is hidden and runs
                        // on its own; its result reaches handleMessage.
                        startPayThread(alipayOrderInfo);
                        AppContext.postToMainThread(this::hideLoadingOnResult);
                    }

                    @Override
                    public void onFail() {
                        AppContext.postToMainThread(this::hideLoadingOnCancel);
                    }
                });
            } else {
                // Both runOnUiThread posts from this bridge thread run in order, so the dialog
                // created by the first post exists in the field before dismissLoading reads it.
                getActivity().runOnUiThread(GeneralWebViewFragment.this::dismissLoading);
            }
        }

        /**
         * Mirrors alipayJS, but the order call returns a prepay model that is sent straight to the
         * WeChat app.
         */
        @JavascriptInterface
        public void wechatJS(String out_trade_no) {
            AirplaneSpeedBizService.getInstance().logPage("wechatJS");
            // The page's script calls in on its own thread; the dialog lives on the UI thread.
            getActivity().runOnUiThread(() -> {
                loadingDialog = DialogUtil.createLoadingDialog(getContext(), getResources().getString(R.string.speed_loading_txt));
                DialogUtil.showDialog(loadingDialog);
            });
            long uid = UserManager.getInstance().getLoginedUser().getUid();
            if (uid != 0) {
                AirplaneSpeedBizService.getInstance().createOrder(String.valueOf(uid), out_trade_no, new WeChatPayCallback() {
                    private void hideLoadingOnResult() {
                        DialogUtil.dismiss(loadingDialog);
                    }

                    private void hideLoadingOnCancel() {
                        DialogUtil.dismiss(loadingDialog);
                    }

                    @Override
                    public void onSuccess(WxPrepayRspModel wxPrepayRspModel) {
                        sendWeChatPayRequest(wxPrepayRspModel);
                        // The payment result does not come back here; it arrives later as a
                        // WeChatPaySuccessEvent.
                        AppContext.postToMainThread(this::hideLoadingOnResult);
                    }

                    @Override
                    public void onFail() {
                        AppContext.postToMainThread(this::hideLoadingOnCancel);
                    }
                });
            } else {
                // Same ordering as in alipayJS: the show post runs before this dismiss post.
                getActivity().runOnUiThread(GeneralWebViewFragment.this::dismissLoading);
            }
        }

        @JavascriptInterface
        public void closePage() {
            // The page can close the host activity directly.
            getActivity().finish();
        }
    }
}
