package vpn.client.api;

/**
 * Callbacks reporting login start, success, failure with an error code, and connection loss, each
 * with an access type.
 */
public interface VpnListener {
  void onLogining(int accessType);

  void onLoginSuccess(int accessType, String ip, String ipCountry,byte[] resp);

  void onLogingFail(int accessType, int errorCode, byte[] resp);

  void onLossConnect(int accessType);
}
