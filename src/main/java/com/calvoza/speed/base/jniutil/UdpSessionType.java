/*
 * Session kinds with fixed int codes 0 to 3. The code from getValue, not the ordinal, is what the
 * native session calls receive.
 */
package com.calvoza.speed.base.jniutil;

public enum UdpSessionType {
    EUdpSessionType_Access(0),
    EUdpSessionType_Rpc(1),
    EUdpSessionType_Mapping(2),
    EUdpSessionType_Tmp(3);
    
    private final int value;

    UdpSessionType(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }
}
