/*
 * Bundles an OkHttp event-listener factory with an interceptor as one value.
 */
package app.network.config

import okhttp3.EventListener
import okhttp3.Interceptor

class InterceptorConfig(val eventListenerFactory: EventListener.Factory, val interceptor: Interceptor) {
}
