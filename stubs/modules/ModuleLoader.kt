// Stand-in for the APM SDK's module loader: it makes the module named by the class (or, when the
// class is absent, the default from the factory) and registers it under its interface.
package modules

import service.ServiceRegistry
import java.util.concurrent.Callable

object ModuleLoader {
    fun <T> load(api: Class<T>, className: String, factory: Callable<out T>): Boolean {
        val module: T = try {
            api.cast(Class.forName(className).getDeclaredConstructor().newInstance())
        } catch (e: ReflectiveOperationException) {
            factory.call()
        }
        ServiceRegistry.register(api, module)
        ModuleServiceManager.loaded.add(module!!::class.java.simpleName)
        return true
    }
}
