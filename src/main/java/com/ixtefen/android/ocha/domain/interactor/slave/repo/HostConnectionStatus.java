package com.ixtefen.android.ocha.domain.interactor.slave.repo;

/**
 * State of this device's connection to the host device.
 */
public enum HostConnectionStatus {
    CONNECTED,
    DISCONNECTED
}
