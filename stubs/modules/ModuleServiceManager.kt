// Stand-in for the APM SDK's module manager: the names of the modules loaded, in order.
package modules

object ModuleServiceManager {
    val loaded = ArrayList<String>()
}
