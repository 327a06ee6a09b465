/*
 * Receives WeChat SDK callbacks for payment. Each incoming intent goes to the IWXAPI, which calls
 * onResp. Success shows a toast and posts WeChatPaySuccessEvent, which GeneralWebViewFragment
 * turns into a profile refresh and a finish. Cancel and ERR_COMM only show a toast, and any other
 * code leaves the activity open.
 */
package com.calvoza.speed.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.util.ToastUtils;

import event.WeChatPaySuccessEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        // Holds the toast text chosen by the branch below.
        String result = null;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("WXPayEntryActivity", "成功");
                result = "支付成功";
                ToastUtils.showToast(this, result);
                // GeneralWebViewFragment subscribes to this event and finishes its activity when
                // it arrives.
                EventBus.getDefault().post(new WeChatPaySuccessEvent());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("WXPayEntryActivity", "用户取消支付后的界面");
                result = "取消支付";
                ToastUtils.showToast(this, result);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "支付失败";
                Log.d("WXPayEntryActivity", "支付失败");
                ToastUtils.showToast(this, result);
                break;
            default:
                // 其他结果不关闭页面
                return;
        }
        // Reached only by the three handled codes; the default branch returns before this line.
        finish();
    }

}
