package throwables

import java.lang.reflect.Method
import strategy.DefaultStrategy
import strategy.Strategy

open class SuppressionHelper {

    // Calls Throwable.addSuppressed through reflection when the method was found
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the lookup found no method. Otherwise cause is the receiver and
        // exception the argument.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newStrategy(): Strategy = DefaultStrategy()

    // Suppression methods of Throwable, resolved once by reflection
    private object ThrowableMethods {
        // Public methods, inherited ones included, read once when this object is first used.
        private val throwableMethods: Array<Method> = Throwable::class.java.methods

        // First addSuppressed whose parameter types, passed through singleOrNull, equal Throwable.
        val addSuppressedMethod = throwableMethods.firstOrNull { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }

        // Matched by name alone. Null when absent.
        val getSuppressedMethod = throwableMethods.firstOrNull { method ->
            method.name == "getSuppressed"
        }
    }
}
