package com.ixtefen.android.ocha.domain.exception;

/**
 * A failed call to the host device over the LAN (lost connection, timeout, bad session key).
 */
public class HostSvrConnectLostException extends NetworkException {
    public HostSvrConnectLostException(int code, String message) {
        super(code, message);
    }
}
