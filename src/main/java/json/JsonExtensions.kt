/*
 * These extension functions serialize any object to JSON through the shared Gson instances, either
 * compact or indented.
 */
package json

fun Any.toJson(): String {
    return GsonProvider.gson.toJson(this)
}

fun Any.toPrintJson(): String {
    return GsonProvider.prettyGson.toJson(this)
}
