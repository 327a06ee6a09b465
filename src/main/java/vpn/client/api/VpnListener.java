package vpn.client.api;

/**
 * Callbacks for login progress, its outcome, and loss of connection.
 */
public interface VpnListener {
  void onLogining(int timeOut);

  void onLoginSuccess(int callCount, String ip, String hostName,byte[] resp);

  void onLogingFail(int timeOut, int errorCode, byte[] resp);

  void onLossConnect(int timeOut);
}
