/*
 * Operations a VPN client offers: setup with a listener and credentials, login against a server
 * list, session start over a data channel, packet sending, health checks and logout.
 */
package vpn.client.api;

import com.calvoza.speed.base.utils.DataChannel;

import java.util.List;

public interface VpnControl {

    int getFd();

    void initWithInfo(VpnListener listener, String accessDns, String srvEccPubKey, long uid, String token);

    void asyncStartLogin(List<String> servers);

    void sendIPPacket(int id, byte[] packet);

    void startVPNSession(DataChannel channel);

    boolean checkIp();

    void changeHealthCheckPeriod(int period);

    void logout();
}
