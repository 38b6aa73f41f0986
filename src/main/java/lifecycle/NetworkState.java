package lifecycle;

/**
 * Whether the device is online.
 */
public enum NetworkState {
    CONNECTED, DISCONNECTED
}
