/*
 * Receives WeChat SDK callbacks for login. onCreate and onNewIntent pass each incoming intent to
 * the IWXAPI, which calls onResp. For a type 1 response, the auth code on success, or null
 * otherwise, is posted as a WeChatLoginEvent and the activity finishes.
 */
package com.calvoza.speed.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.util.ToastUtils;

import event.WeChatLoginEvent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Stores the new intent so that later getIntent calls return it and not the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        int type = baseResp.getType();
        // The log tag names the pay activity, so filtering logs by this tag shows both login and
        // pay callbacks.
        Log.d("WXPayEntryActivity", type + " callback");
        // Only type 1 responses are handled, and the ERR_OK branch casts them to SendAuth.Resp.
        // Responses of any other type leave the activity open.
        if (type == 1) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp) baseResp).code;
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToast(this, "取消登录");
                    // A null code tells subscribers the login did not produce an auth code,
                    // whether it was cancelled, denied or failed.
                    EventBus.getDefault().post(new WeChatLoginEvent(null));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showToast(this, "授权失败");
                    EventBus.getDefault().post(new WeChatLoginEvent(null));
                    finish();
                    break;
                default:
                    ToastUtils.showToast(this, "微信授权失败");
                    EventBus.getDefault().post(new WeChatLoginEvent(null));
                    break;
            }
            // Runs for every type 1 outcome, so the activity never stays open after an auth
            // response.
            finish();
        }
    }
}
