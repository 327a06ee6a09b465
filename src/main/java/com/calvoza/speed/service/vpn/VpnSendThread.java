/*
 * Drains the agent's out queue on its own thread and writes each packet to the tun, resetting the
 * TCP stall check whenever the session delivers a TCP packet.
 */
package com.calvoza.speed.service.vpn;

import app.util.IpPacket;
import app.util.Logger2;

import java.nio.ByteBuffer;

class VpnSendThread extends AirplaneSpeedVpnAgent.VpnThread {

    final AirplaneSpeedVpnAgent agent;

    VpnSendThread(AirplaneSpeedVpnAgent agent) {
        agent.super();
        this.agent = agent;
    }

    @Override
    public void run() {
        try {
            while (!this.stopRequested) {
                byte[] bytes;
                try {
                    // take blocks while the queue is empty; stopVpn's interrupt lands here, and
                    // continue rechecks stopRequested, which VpnThread.interrupt has already set.
                    bytes = agent.vpnOutDataQueue.take();
                } catch (InterruptedException e) {
                    Logger2.logErrorThrowable(AirplaneSpeedVpnAgent.TAG, e);
                    continue;
                }

                // Only this thread parses into the shared tcpCheckBuffer.
                agent.tcpCheckBuffer.position(0);
                agent.tcpCheckBuffer.put(bytes);
                agent.tcpCheckBuffer.position(0);

                IpPacket packet = new IpPacket(agent.tcpCheckBuffer);

                if (packet.isTcp()) {
                    // Each incoming TCP packet resets the agent's count and window.
                    agent.clearCheckData();
                }

                if (agent.vpnOutput != null) {
                    try {
                        // A write error is logged for that packet only, and the loop goes on to
                        // the next one.
                        agent.vpnOutput.write(ByteBuffer.wrap(bytes));
                    } catch (Exception e) {
                        Logger2.logErrorThrowable(AirplaneSpeedVpnAgent.TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(AirplaneSpeedVpnAgent.TAG, e);
        } finally {
            Logger2.logWarning(AirplaneSpeedVpnAgent.TAG, "VpnSendThread stopped.");
        }
    }

}
