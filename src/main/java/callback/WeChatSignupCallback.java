/*
 * Result of signing up with an authorisation code: success or failure.
 */
package callback;

public interface WeChatSignupCallback {
    void onSuccess();

    void onFail();
}
