package com.calvoza.speed.base.utils;

/**
 * Receives channel data and notifications. cmdType 1 means the session has closed.
 */
public interface DataChannel {
    public static final int ACCESSTYPE_TCP = 2;
    public static final int ACCESSTYPE_UDP = 1;
    public static final int EUdpCmdType_SessionClose = 1;

    int getChannelId();

    /**
     * channelId is the channel the data arrived on, as the frame's code gives it.
     */
    void handleInputData(byte[] data, int channelId);

    void onNotify(int cmdType, int status, String cmd, String message, byte[] data);
}
