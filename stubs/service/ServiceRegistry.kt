// Stand-in for the APM SDK's service registry: one instance per interface.
package service

import java.util.concurrent.ConcurrentHashMap

object ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> register(type: Class<T>, service: T) {
        services[type] = service as Any
    }

    @JvmStatic
    fun <T> get(type: Class<T>): T? = type.cast(services[type])
}
