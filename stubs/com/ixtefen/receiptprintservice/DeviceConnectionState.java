package com.ixtefen.receiptprintservice;

/**
 * Stand-in for the in-house receipt print service's connection states of one printer.
 */
public enum DeviceConnectionState {
    STATE_NONE,
    STATE_CONNECTED,
    STATE_CONNECTION_LOST,
    STATE_CONNECTION_FAILED
}
