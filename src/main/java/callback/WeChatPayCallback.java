/*
 * Result of a prepay request: the order model on success, or failure.
 */
package callback;

import com.calvoza.speed.model.pay.wxpay.WxPrepayRspModel;

public interface WeChatPayCallback {
    void onSuccess(WxPrepayRspModel wxPrepayRspModel);

    void onFail();
}
