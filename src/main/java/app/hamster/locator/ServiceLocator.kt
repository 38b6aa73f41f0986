package app.hamster.locator

import service.ServiceRegistry

/**
 * The monitoring services by their interface, as set-up registered them.
 */
object ServiceLocator {
    fun <T> get(type: Class<T>): T? = ServiceRegistry.get(type)

    fun <T> register(type: Class<T>, service: T) = ServiceRegistry.register(type, service)
}
