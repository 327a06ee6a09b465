/*
 * Payment result: order info on success, or failure without details.
 */
package callback;

public interface AlipayCallback {
    void onSuccess(String orderInfo);

    void onFail();
}
