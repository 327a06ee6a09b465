/*
 * Carries packets between an Android VPN tun descriptor and a UDP VPN session. initUdpClient
 * creates the session and starts a login against a shuffled list of server hosts; startVpn opens
 * read and write channels on the descriptor, starts VpnRecvThread and VpnSendThread, and attaches
 * this agent to the session as its data channel. Session callbacks move a status value between 1,
 * 2 and 3, which is pushed to the listener and broadcast. Packets from the tun go to the session,
 * while packets from the session are queued in vpnOutDataQueue and written back to the tun. A TCP
 * counter watches for many outgoing TCP packets with no incoming TCP reply, and stopVpn sets
 * isStop so a later connection loss does not trigger a restart.
 */
package com.calvoza.speed.service.vpn;

import android.content.Intent;
import android.os.ParcelFileDescriptor;

import app.core.AppConfig;
import app.core.AppContext;

import com.calvoza.speed.base.jniutil.CommonSpeedVPNUdpSession;
import com.calvoza.speed.base.utils.DataChannel;
import com.calvoza.speed.model.serverline.SpeedServerLine;
import com.calvoza.speed.service.AirplaneSpeedBizService;

import callback.ResultCallback;

import app.util.BroadcastUtil;
import app.util.HandlerProvider;
import app.util.IpPacket;
import app.util.Logger2;
import app.util.TimeProvider;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import vpn.client.api.VpnListener;
import vpn.client.api.VpnControl;

import model.BaseModel;
import manager.UserManager;

public class AirplaneSpeedVpnAgent implements VpnListener, DataChannel {
  /**
   * Returned by getChannelId; handleInputData treats data on channel 98 separately from all other
   * channels.
   */
  private final static int CHANNELID = 1;
  /**
   * Together with TcpPacketTimeLimit, this decides when checkTcpSendData broadcasts VPNERROR_TCP:
   * both limits must be exceeded at once.
   */
  private static final int TcpPacketLimit = 5000; //Tcp 数据包限制
  final static String TAG = AirplaneSpeedVpnAgent.class.getSimpleName();

  private ConnectChangeListener mOnConnectChangeListener;
  VpnControl vpnClient;
  ParcelFileDescriptor mParcelFileDescriptor;
  boolean isGlobal;
  /**
   * handleInputData pushes to the head and VpnSendThread takes from the head, so the most recently
   * queued packet is written first.
   */
  BlockingDeque<byte[]> vpnOutDataQueue;
  /**
   * Both channels are opened on the same descriptor in setVpn, then closed and nulled by
   * closeDescriptor; handleInputData queues data only while vpnOutput is non-null.
   */
  FileChannel vpnInput;
  FileChannel vpnOutput;
  private String ipCountry; //出口的国家
  private VpnThread vpnReadThread;
  private VpnThread vpnWriteThread;

  // 1 = idle, 2 = logging in, 3 = logged in
  private int status = 1;
  /**
   * checkTcpSendData also sets this after a TCP stall, which stops further checks; initUdpClient
   * clears it for a new session.
   */
  private AtomicBoolean isStop = new AtomicBoolean(false); //当用户手动停止了vpn,则不触发重新连接
  private static final int TcpPacketTimeLimit = 10000; //10秒钟Tcp 超时时间
  boolean bUserTcpSimMode = false;
  boolean useTcpMode = false; //标识是否使用了了 tcp 模式
  private boolean supportLocalRoute = true; //是否支持本地路由
  private boolean isLogingSuccess; //是否成功登陆上Vpn服务器
  private BaseModel user;

  private long startTime;

  public AirplaneSpeedVpnAgent() {
    user = UserManager.getInstance().getLoginedUser();
    vpnOutDataQueue = new LinkedBlockingDeque<>();
  }

  public void startVpn(ParcelFileDescriptor fileDescriptor) {
    mParcelFileDescriptor = fileDescriptor;
    setVpn();
  }

  /**
   * Counts TCP packets read from the tun since the last clearCheckData; only VpnSendThread and
   * initUdpClient reset it.
   */
  private AtomicInteger tcpPacket = new AtomicInteger(0); //记录tcp 包的总量
  /**
   * Zero means no check window is open, so the next TCP packet opens one.
   */
  private volatile long startCheckTime = 0; //开始进行tcp 检测的时间
  /**
   * Reused scratch buffer in which VpnSendThread parses each queued packet.
   */
  ByteBuffer tcpCheckBuffer = ByteBuffer.allocate(8192); //tcp数据检测包的buffer

  /**
   * 检查Tcp 数据包是否发送
   */

  final void checkTcpSendData() {
    if (isStop.get()) {
      return; //已经被停止了
    }
    // After clearCheckData, both the count and the start time are zero, so the first TCP packet
    // opens the window.
    if (tcpPacket.get() < 10 && startCheckTime == 0) {
      startCheckTime = TimeProvider.getInstance().currentTimeMillis();
    }
    tcpPacket.incrementAndGet();
    // Example: if the window opens at t=0 and the 5001st packet is read at t=10001 ms with no
    // incoming TCP in between, the broadcast fires; 5001 packets by t=9000 or 4000 packets by
    // t=20000 do not.
    if (TimeProvider.getInstance().currentTimeMillis() - startCheckTime > TcpPacketTimeLimit && tcpPacket.get() > TcpPacketLimit) {
      BroadcastUtil.send(new Intent("VPNERROR_TCP"));//tcp 包过多，通知重新发送连接
      // After this, every later call returns at once, and onLossConnect and onNotify skip their
      // reconnect.
      isStop.set(true);//忽略所有的数据发送
    }
  }

  /**
   * 清除tcp 数据包的检测状态
   */
  final void clearCheckData() {
    // VpnSendThread calls this for each TCP packet written to the tun, so any incoming TCP packet
    // closes the window and resets the count.
    startCheckTime = 0;
    tcpPacket.set(0);
  }

  /**
   * Each close has its own try, so a failure in one still lets the others run; a field is nulled
   * only when its close did not throw.
   */
  private void closeDescriptor() {
    try {
      if (vpnInput != null) {
        vpnInput.close();
      }
      vpnInput = null;
    } catch (Exception e) {
      Logger2.logErrorThrowable(TAG, e);
    }
    try {
      if (vpnOutput != null) {
        vpnOutput.close();
      }
      vpnOutput = null;
    } catch (Exception e) {
      Logger2.logErrorThrowable(TAG, e);
    }
    try {
      if (mParcelFileDescriptor != null) {
        mParcelFileDescriptor.close();
      }
      mParcelFileDescriptor = null;
    } catch (Exception e) {
      Logger2.logErrorThrowable(TAG, e);
    }
  }

  /**
   * The data is copied into a fresh 8192-byte buffer at position 0 for IpPacket to parse; for UDP
   * the destination string also carries the source port.
   */
  private void printProto(byte[] data, String logTag) {
    ByteBuffer buffer = ByteBuffer.allocate(8192);
    buffer.position(0);
    buffer.put(data);
    buffer.position(0);
    try {
      IpPacket ip = new IpPacket(buffer);
      String str;
      if (ip.isUdp()) {
        String ipAndPort = ip.ipHeader.dstAddress.getHostAddress() + ":" + ip.udpHeader.dstPort + ":" + ip.udpHeader.srcPort;
        String sourceip = ip.ipHeader.srcAddress.getHostAddress() + ":" + ip.udpHeader.srcPort;
        str = "isUDP ipAndPort = " + ipAndPort + " sourceip = " + sourceip;
      } else if (ip.isTcp()) {
        String ipAndPort = ip.ipHeader.dstAddress.getHostAddress() + ":" + ip.tcpHeader.dstPort;
        String sourceip = ip.ipHeader.srcAddress.getHostAddress() + ":" + ip.tcpHeader.srcPort;
        str = "isTCP ipAndPort = " + ipAndPort + " sourceip = " + sourceip;
      } else {
        str = "other";
      }
      Logger2.logError(logTag, str);
    } catch (Exception e) {
      Logger2.logErrorThrowable(logTag, e);
    }
  }

  /**
   * interrupt sets stopRequested before interrupting, so a run loop that catches the interrupt and
   * checks the flag still ends.
   */
  class VpnThread extends Thread {
    public boolean stopRequested;

    @Override
    public void interrupt() {
      stopRequested = true;
      super.interrupt();
    }
  }

  /**
   * The channels must exist before the threads start, because VpnRecvThread reads vpnInput at
   * once; vpnClient must already have been created by initUdpClient.
   */
  private void setVpn() {
    Logger2.logError(TAG, "setVpn");
    vpnInput = new FileInputStream(mParcelFileDescriptor.getFileDescriptor()).getChannel();
    vpnOutput = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor()).getChannel();
    vpnReadThread = new VpnRecvThread(this);
    vpnWriteThread = new VpnSendThread(this);

    vpnReadThread.start();
    vpnWriteThread.start();
    vpnClient.startVPNSession(this);
  }

  @Override
  public int getChannelId() {
    return CHANNELID;
  }

  @Override
  public void handleInputData(byte[] inputData, int channelID) {

    // Packets are dropped until the task posted by onLoginSuccess has set isLogingSuccess, which
    // happens after status 3 and onConnected.
    if (!isLogingSuccess) {
      return;
    }
    if (channelID == 98) {
      List<byte[]> dropData = new ArrayList<byte[]>();
      List<byte[]> sendData = new ArrayList<byte[]>();
      if (!dropData.isEmpty()) {
        for (byte[] data : dropData) {
          vpnOutDataQueue.push(data);
        }
      }
      if (!sendData.isEmpty()) {
        for (byte[] data : dropData) {
          try {
            vpnClient.sendIPPacket(98, data);
          } catch (Throwable e) {
            Logger2.logErrorThrowable(TAG, e);
          }
        }
      }
      return;
    }

    // Packets on other channels are queued for VpnSendThread only while the output channel is
    // open, so anything arriving after closeDescriptor is dropped.
    if (vpnOutput != null) {
      vpnOutDataQueue.push(inputData);
    }
  }

  public void setmOnConnectChangeListener(ConnectChangeListener onConnectChangeListener, boolean isGlobal) {
    mOnConnectChangeListener = onConnectChangeListener;
    this.isGlobal = isGlobal;
  }

  /**
   * The listener is notified first, then ACTION_STATUS is broadcast with KEY_STATUS, both on the
   * calling thread: a session callback, the VpnProxy handler, or a server-line callback.
   */
  private void setStatus(int status) {
    this.status = status;
    if (mOnConnectChangeListener != null) {
      mOnConnectChangeListener.onStatusChanged(status);
    }
    Intent intent = new Intent();
    intent.setAction("ACTION_STATUS");
    intent.putExtra("KEY_STATUS", status);
    BroadcastUtil.send(intent);
  }

  /**
   * Always -1, as is getDnsFd, so onConnected always reports no bypass or DNS descriptor.
   */
  public int getByPassFd() {
    return -1;
  }

  public int getDnsFd() {
    return -1;
  }

  /**
   * Returns -1 until initUdpClient has created the session.
   */
  public int getFd() {
    if (vpnClient == null) {
      return -1;
    }
    return this.vpnClient.getFd();
  }

  public boolean checkIp() {
    // Before a session exists, this reports true.
    return vpnClient == null ? true : vpnClient.checkIp();
  }

  public int getStatus() {
    return this.status;
  }

  @Override
  public void onLoginSuccess(int accessType, String ip, String ipCountry, byte[] data) {
    Logger2.logDebug(TAG, "accessType = " + accessType + " ip = " + ip + " ipCountry = " + ipCountry);
    this.ipCountry = ipCountry;
    // Runs on the "VpnProxy" handler, so isLogingSuccess becomes true only after setStatus(3) and
    // onConnected. Data that arrives before then is dropped. The listener gets the exit country
    // kept in the field, which a later initUdpClient also reports.
    HandlerProvider.getInstance().getHandler("VpnProxy").post(new Runnable() {
      @Override
      public void run() {
        setStatus(3);
        if (mOnConnectChangeListener != null) {
          mOnConnectChangeListener.onConnected(AirplaneSpeedVpnAgent.this.ipCountry, getFd(), getByPassFd(), getDnsFd(), isGlobal);
        }
        isLogingSuccess = true;
        // initUdpClient sets startTime when a login begins; resetting it to 0 here and in
        // onLogingFail means only the first outcome of an attempt measures the duration.
        if (startTime != 0) {
          Map<String, String> map = new HashMap<>();
          map.put("duration", "" + Math.abs(TimeProvider.getInstance().currentTimeMillis() - startTime));
          startTime = 0;
        }
      }
    });
  }

  @Override
  public void onLogining(int accessType) {
    setStatus(2);
  }

  @Override
  public void onLogingFail(int accessType, int responseCode, byte[] data) {
    setStatus(1);
    isLogingSuccess = false;
    if (responseCode == 202) {
      Intent intent = new Intent("ACTION_LOGIN");
      intent.putExtra("ret_code", 202);
      BroadcastUtil.send(intent);
    }
    if (startTime != 0) {
      Map<String, String> map = new HashMap<>();
      map.put("duration", "" + Math.abs(TimeProvider.getInstance().currentTimeMillis() - startTime));
      startTime = 0;
    }
  }

  @Override
  public void onLossConnect(int accessType) {
    // After a user stop, the loss is ignored. Otherwise stopVpn sets isStop, so further loss
    // callbacks return here instead of broadcasting RESTART_VPN again.
    if (isStop.get()) {
      Logger2.logError(TAG, "Connect loss, user stoped.");
      return;
    }
    Logger2.logError(TAG, "Connect Loss, try reconnect.");
    stopVpn();
    BroadcastUtil.sendAction("RESTART_VPN");
  }

  public void stopVpn() {
    // Logout is done only in status 2 or 3, so there is a login to end; the threads are
    // interrupted first so their loops see stopRequested, then the descriptor is closed.
    isStop.set(true);
    if (status != 1) {
      setStatus(1);
      vpnClient.logout();
      isLogingSuccess = false;
    }
    try {
      if (vpnReadThread != null) {
        vpnReadThread.interrupt();
      }
    } catch (Exception e) {
      Logger2.logErrorThrowable(TAG, e);
    }
    try {
      if (vpnWriteThread != null) {
        vpnWriteThread.interrupt();
      }
    } catch (Exception e) {
      Logger2.logErrorThrowable(TAG, e);
    }
    closeDescriptor();
  }

  @Override
  public void onNotify(int accessType, int ntfType, String ip, String ipCountry, byte[] economyConfigData) {
    Logger2.logError(TAG, "ntfType = " + ntfType + "is user stop:" + isStop.get());
    if (isStop.get()) {
      return;
    }
    // Notification type 1 counts as a lost connection; every other type goes to the three-argument
    // overload, which does nothing here.
    if (ntfType == 1) {
      onLossConnect(0);
    } else {
      this.onNotify(accessType, ipCountry, economyConfigData);
    }
  }

  public void onNotify(int accessType, String ipCountry, byte[] economyConfigData) {

  }

  /**
   * Every call resets the TCP check and isStop. In status 1 it starts a new login, in status 3 it
   * re-reports the current connection, and in status 2 it does nothing more.
   */
  public void initUdpClient() {
    useTcpMode = false;
    clearCheckData();
    isStop.set(false);
    user = UserManager.getInstance().getLoginedUser();
    if (status == 1) {
      startTime = TimeProvider.getInstance().currentTimeMillis();
      isLogingSuccess = false;
      bUserTcpSimMode = AppConfig.getInstance().getBoolean("tcpspeed", false);
      // Cleared so that packets queued for an earlier session are not written to the new tun.
      vpnOutDataQueue.clear();
      vpnClient = CommonSpeedVPNUdpSession.getInstance();
      vpnClient.changeHealthCheckPeriod(86400000);
      String ecc = "t/FJ2fmpvZjp61ZfBWZ+7zkVlZYjKje2PkK4meBXgFI=";
      // Needs a logged-in user from UserManager, because its uid and token are passed to the
      // session.
      vpnClient.initWithInfo(this, "udp://shdkshdsfljsljf", ecc, user.getUid(), user.getToken());
      // Status 2 is set before the hosts are known, so repeated calls during the server-line wait
      // fall through both branches.
      setStatus(2);
      SpeedServerLine lastServerLine = AirplaneSpeedBizService.getInstance().getSelectedServerLine();
      if (lastServerLine != null) {
        List<String> addresses = new ArrayList<>();
        addresses.addAll(lastServerLine.getHostArray());
        // The hosts are copied into a new list before shuffling, so each attempt tries them in
        // random order without reordering the line's own list.
        Collections.shuffle(addresses);
        Logger2.logError("GreenSpeedVPNUdpSession", addresses.toString());
        vpnClient.asyncStartLogin(addresses);
      } else {
        // With no selected line, login waits for the cached server lines. If loading fails, or
        // still no line is selected, status goes back to 1 so a later initUdpClient tries again.
        AirplaneSpeedBizService.getInstance().loadServerLinesCached(new ResultCallback() {
          @Override
          public void onSuccess() {
            SpeedServerLine lastServerLineTmp = AirplaneSpeedBizService.getInstance().getSelectedServerLine();
            if (lastServerLineTmp != null) {
              List<String> addresses = new ArrayList<>();
              addresses.addAll(lastServerLineTmp.getHostArray());
              Collections.shuffle(addresses);
              Logger2.logError("GreenSpeedVPNUdpSession", addresses.toString());
              vpnClient.asyncStartLogin(addresses);
            } else {
              setStatus(1);
            }
          }

          @Override
          public void onFail() {
            setStatus(1);
          }
        }, true);
      }
    } else if (status == 3) {
      // Runs on the main thread and checks status again there, so a stop between posting and
      // running suppresses the callback.
      AppContext.postToMainThread(() -> {
        if (status == 3) {
          if (mOnConnectChangeListener != null) {
            mOnConnectChangeListener.onConnected(ipCountry, getFd(), getByPassFd(), getDnsFd(), isGlobal);
          }
        }
      });
    }
  }

  /**
   * onConnected receives the exit country, the session descriptor, -1 for both bypass and DNS
   * descriptors, and the isGlobal flag given with the listener.
   */
  public interface ConnectChangeListener {
    void onConnected(String ipCountry, int fd, int byPassFd, int dnsFd, boolean isGlobal);

    void onStatusChanged(int status);
  }
}
