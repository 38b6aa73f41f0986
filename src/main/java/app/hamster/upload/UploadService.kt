/*
 * Times and reports each HTTP call through a listener and an interceptor that share one Timing per
 * call. The listener factory creates the Timing when the call starts and fills in phase costs. The
 * interceptor finds it by call and runs the request, then in finally copies the costs into
 * RequestMetrics and passes them to b_2.a, and to the request record once the file cache is
 * initialized. The in-flight counter and the bandwidth sampler bracket each request.
 */
package app.hamster.upload

import app.network.config.InterceptorConfig
import app.network.config.InterceptorProvider
import app.network3.toNetType
import app.proto.RequestMetrics
import com.dalveren.android.filecache.service.FileCacheService
import com.dalveren.hamster.base.apm.task.b_2
import com.dalveren.hamster.net.process.RequestProcess
import com.dalveren.hamster.net.record.NetRecordManager
import com.dalveren.hamster.netquality.status.NetType
import net.obmebex.NetQualityManager
import netinfo.getActiveNetworkInfo
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Measures the app's HTTP requests: the listener times each phase of a call, the interceptor
 * fills in the rest when the call ends and hands the metrics to monitoring, and a failed request
 * to the request record once the file cache is set up. It also counts the requests in flight and
 * samples the download bandwidth over each request.
 */
class UploadService : InterceptorProvider {
    /**
     * Raised before proceed and lowered in finally, so a call that fails inside proceed still
     * lowers it and leaves isApiRunning false once no call is running.
     */
    private val inFlight = AtomicInteger()
    private val quality = NetQualityManager().apply { init() }
    /**
     * Weak keys let an entry go once its Call is unreachable; the synchronized wrapper lets
     * concurrent calls put and get.
     */
    private val metricsByCall = Collections.synchronizedMap(WeakHashMap<Call, Timing>())

    val isApiRunning: Boolean
        get() = inFlight.get() > 0

    /**
     * Costs start at -1, so a phase that doesn't run, such as DNS and connect on a pooled
     * connection, reports -1 rather than 0.
     */
    private class Timing(val start: Long) {
        var dnsStart = 0L; var dnsCost = -1L
        var connectStart = 0L; var tcpCost = -1L
        var sslStart = 0L; var sslCost = -1L
        var responseStart = 0L; var ttfbCost = -1L
        var dstIp: String? = ""
    }

    override fun createNetworkTracker(taskName: String?, host: String?): InterceptorConfig {
        val name = taskName ?: "okhttp"
        val listener = EventListener.Factory { call ->
            val timing = Timing(System.currentTimeMillis())
            metricsByCall[call] = timing
            object : EventListener() {
                override fun dnsStart(call: Call, domainName: String) { timing.dnsStart = now() }
                override fun dnsEnd(call: Call, domainName: String, list: List<InetAddress>) { timing.dnsCost = now() - timing.dnsStart }
                override fun connectStart(call: Call, address: InetSocketAddress, proxy: Proxy) {
                    // dstIp becomes null when the socket address is unresolved.
                    timing.connectStart = now(); timing.dstIp = address.address?.hostAddress
                }
                override fun secureConnectStart(call: Call) { timing.sslStart = now() }
                override fun secureConnectEnd(call: Call, handshake: okhttp3.Handshake?) { timing.sslCost = now() - timing.sslStart }
                override fun connectEnd(call: Call, address: InetSocketAddress, proxy: Proxy, protocol: okhttp3.Protocol?) {
                    timing.tcpCost = now() - timing.connectStart
                }
                override fun requestHeadersStart(call: Call) { timing.responseStart = now() }
                /**
                 * TTFB runs from request headers start to response headers start: sent at 1000 ms
                 * and first headers at 1120 ms gives 120.
                 */
                override fun responseHeadersStart(call: Call) { timing.ttfbCost = now() - timing.responseStart }
            }
        }
        val interceptor = Interceptor { chain ->
            val request = chain.request()
            // Without a listener entry a fresh Timing is used, so every phase cost stays -1 and
            // totalCost spans only the interceptor.
            val timing = metricsByCall[chain.call()] ?: Timing(System.currentTimeMillis())
            val metrics = RequestMetrics(name, timing.start)
            // Host and encoded path only; the query goes into urlParams.
            metrics.url = request.url().host() + request.url().encodedPath()
            metrics.urlParams = request.url().encodedQuery()
            // A missing body counts as 0, while OkHttp gives -1 for a body of unknown length.
            metrics.sendBytes = RequestMetrics.clampNonNegative(request.body()?.contentLength() ?: 0)
            inFlight.incrementAndGet()
            quality.reset()
            try {
                val response: Response = chain.proceed(request)
                metrics.statusCode = response.code()
                metrics.receiveBytes = RequestMetrics.clampNonNegative(response.body()?.contentLength() ?: 0)
                response
            } catch (e: IOException) {
                metrics.errorCode = -1
                metrics.errorMsg = e.message
                metrics.errorCause = e.javaClass.name
                throw e
            } finally {
                inFlight.decrementAndGet()
                quality.sample()
                metrics.timestamp = System.currentTimeMillis()
                // Runs from the call's start to now: start 5000 and end 5350 gives 350 ms.
                metrics.totalCost = metrics.timestamp - timing.start
                metrics.dnsCost = timing.dnsCost
                metrics.tcpCost = timing.tcpCost
                metrics.sslCost = timing.sslCost
                metrics.ttfbCost = timing.ttfbCost
                metrics.dstIp = timing.dstIp
                // NONE when there is no active network; UNKNOWN when a lateinit property behind
                // the network lookup isn't set yet.
                metrics.netType = try {
                    (getActiveNetworkInfo()?.toNetType() ?: NetType.NONE).info
                } catch (e: UninitializedPropertyAccessException) {
                    NetType.UNKNOWN.info
                }
                b_2.a(metrics)
                if (FileCacheService.isInitialized()) {
                    NetRecordManager.writeRequest(RequestProcess(metrics))
                }
            }
        }
        // The interceptor reads what the listener stored, so a client needs both to get phase
        // costs.
        return InterceptorConfig(listener, interceptor)
    }

    private fun now() = System.currentTimeMillis()
}
