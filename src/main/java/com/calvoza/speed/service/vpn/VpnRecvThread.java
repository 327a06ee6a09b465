/*
 * Reads packets from the tun on its own thread and forwards each one to the VPN session on a
 * channel picked by protocol and mode, counting outgoing TCP packets for the agent's stall check.
 * It runs until stopRequested is set or a read or sleep throws.
 */
package com.calvoza.speed.service.vpn;

import app.util.IpPacket;
import app.util.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class VpnRecvThread extends AirplaneSpeedVpnAgent.VpnThread {

    final AirplaneSpeedVpnAgent agent;

    VpnRecvThread(AirplaneSpeedVpnAgent agent) {
        // agent.super() makes the agent the enclosing instance of the inner VpnThread class.
        agent.super();
        this.agent = agent;
    }

    @Override
    public void run() {
        // Returns at once if startVpn has not supplied a descriptor.
        if (agent.mParcelFileDescriptor == null) {
            return;
        }
        try {
            // One 16 KB buffer is reused for every read, so each packet is copied into its own
            // array before the next read overwrites the buffer.
            ByteBuffer packet = ByteBuffer.allocate(1024 * 16);
            for (; !stopRequested; ) {
                packet.clear();
                int length = agent.vpnInput.read(packet);
                if (length > 0) {

                    packet.position(0);
                    byte[] bytes = new byte[length];
                    // 发送到临时缓冲区
                    packet.get(bytes);
                    packet.position(0);

                    IpPacket ipPacket = new IpPacket(packet);

                    if (ipPacket.isTcp()) {
                        agent.checkTcpSendData();
                    }
                    if (agent.bUserTcpSimMode && !agent.useTcpMode) {
                        if (ipPacket.isTcp()) {
                            List<byte[]> dataList = new ArrayList<>();
                            dataList.add(bytes);
                            List<byte[]> realSendData = new ArrayList<>();
                            List<byte[]> realDropData = new ArrayList<>();
                            if (realSendData.size() > 0) {
                                for (byte[] buf : realSendData) {
                                    agent.vpnOutDataQueue.push(buf);
                                }
                            }
                            if (realDropData.size() > 0) {
                                for (byte[] buf : realDropData) {
                                    agent.vpnClient.sendIPPacket(98, buf);
                                }
                            }
                            realDropData.clear();
                            realSendData.clear();
                            continue;
                        } else if (ipPacket.isIcmp()) {

                        }
                    } else {
                        // Example: a UDP packet goes on channel 65 when useTcpMode is false and on
                        // channel 1 when it is true; TCP and ICMP packets go on channel 1 in
                        // either mode.
                        if (ipPacket.isTcp() || ipPacket.isIcmp()) {
                            agent.vpnClient.sendIPPacket(1, bytes);
                            continue;
                        }
                        if (agent.useTcpMode) {
                            agent.vpnClient.sendIPPacket(1, bytes);
                            continue;
                        }
                    }

                    agent.vpnClient.sendIPPacket(65, bytes);
                } else {
                    // A read of 0 or -1 waits 10 ms before trying again; an interrupt during the
                    // wait throws, and the outer handler ends the thread.
                    Thread.sleep(10);
                }
            }
        } catch (IOException e) {
            // An exception from the channel, such as after closeDescriptor or an interrupt, ends
            // the loop with a warning.
            Logger2.logWarningThrowable(AirplaneSpeedVpnAgent.TAG, e);
        } catch (Exception e) {
            Logger2.logErrorThrowable(AirplaneSpeedVpnAgent.TAG, e);
        } finally {
            Logger2.logWarning(AirplaneSpeedVpnAgent.TAG, "VpnRecvThread stopped.");
        }
    }

}
