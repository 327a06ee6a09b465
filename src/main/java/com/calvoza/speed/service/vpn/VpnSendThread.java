package com.calvoza.speed.service.vpn;

import app.util.IpPacket;
import app.util.Logger2;

import java.nio.ByteBuffer;

/**
 * Writes queued packets to the tun. Any TCP packet seen here counts as a reply and resets the
 * agent's TCP watchdog.
 */
class VpnSendThread extends AirplaneSpeedVpnAgent.VpnThread {

    final AirplaneSpeedVpnAgent handler;

    VpnSendThread(AirplaneSpeedVpnAgent envoyVpnAgent) {
        envoyVpnAgent.super();
        handler = envoyVpnAgent;
    }

    @Override
    public void run() {
        try {
            while (!this.stopRequested) {
                byte[] bytes;
                try {
                    // An interrupt while waiting only loops back to the stopRequested check, which
                    // interrupt() has already set.
                    bytes = handler.vpnOutDataQueue.take();
                } catch (InterruptedException e) {
                    Logger2.logErrorThrowable(AirplaneSpeedVpnAgent.TAG, e);
                    continue;
                }

                handler.tcpCheckBuffer.position(0);
                // The 8192-byte buffer overflows on larger packets. The outer catch then ends this
                // thread.
                handler.tcpCheckBuffer.put(bytes);
                handler.tcpCheckBuffer.position(0);

                IpPacket packet = new IpPacket(handler.tcpCheckBuffer);

                if (packet.isTcp()) {
                    handler.clearCheckData();
                }

                // After closeDescriptor sets vpnOutput to null, packets are taken from the queue
                // and discarded.
                if (handler.vpnOutput != null) {
                    try {
                        handler.vpnOutput.write(ByteBuffer.wrap(bytes));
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
