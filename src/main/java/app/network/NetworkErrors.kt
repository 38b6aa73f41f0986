/*
 * Turns IO failures into the error fields of a RequestMetrics record: the message, the cause's
 * message and a numeric code chosen by exception type. fillNetInfo writes all three fields and
 * gets the code from toErrorCode. isNetworkError is a separate check of whether an exception
 * counts as a connectivity failure.
 */
package app.network

import app.proto.RequestMetrics
import java.io.IOException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLProtocolException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

object NetworkErrors {

    // Numeric error code reported for each kind of network failure; subclasses are checked before their parents
    private fun toErrorCode(ex: Exception): Int {
        // BindException, ConnectException, NoRouteToHostException and PortUnreachableException all
        // extend SocketException, so if the SocketException branch came first they would all map
        // to 6. The three SSL subclasses would likewise become 10. Anything unmatched, including a
        // plain IOException, gets 16.
        return when (ex) {
            is BindException -> 17
            is ConnectException -> 1
            is NoRouteToHostException -> 3
            is PortUnreachableException -> 4
            is SocketException -> 6
            is HttpRetryException -> 2
            is ProtocolException -> 5
            is SocketTimeoutException -> 7
            is UnknownHostException -> 8
            is UnknownServiceException -> 9
            is ConnectionShutdownException -> 14
            is StreamResetException -> 15
            is SSLHandshakeException -> 11
            is SSLKeyException -> 13
            is SSLProtocolException -> 12
            is SSLException -> 10
            else -> 16
        }
    }

    @JvmStatic
    fun fillNetInfo(exception: IOException, netInfo: RequestMetrics) {
        netInfo.errorMsg = exception.message
        netInfo.errorCause = exception.cause?.message
        netInfo.errorCode = toErrorCode(exception)
    }

    fun isNetworkError(e: Exception): Boolean {
        // Parent types cover their subclasses here, so BindException and SSLHandshakeException
        // both count. ProtocolException, HttpRetryException and UnknownServiceException do not
        // count.
        return e is ConnectException
                || e is NoRouteToHostException
                || e is SocketException
                || e is SocketTimeoutException
                || e is UnknownHostException
                || e is SSLException
    }

}
