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
     * Only the first length bytes of data are meant to be read.
     */
    void handleInputData(byte[] data, int length);

    void onNotify(int cmdType, int status, String cmd, String message, byte[] data);
}
