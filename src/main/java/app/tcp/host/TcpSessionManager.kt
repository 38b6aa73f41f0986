package app.tcp.host

import device.DevicePack

/**
 * What the host protocol asks of the server that holds its session.
 */
interface TcpSessionManager {
    /** Ends every waiter's session; returns the error code of the reply (0). */
    fun shutdownHost(fromLogout: Boolean): Int

    fun getConnectedDevices(): List<DevicePack?>
}
