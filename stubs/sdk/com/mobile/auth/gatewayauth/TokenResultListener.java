/* Stand-in for the carrier one-key sign-in SDK (no carrier here): token requests fail. See README, "Stand-ins". */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
