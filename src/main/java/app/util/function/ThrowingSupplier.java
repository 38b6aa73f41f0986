package app.util.function;

/**
 * Represents a supplier of results that may throw an exception.
 *
 */
public interface ThrowingSupplier<T, E extends Throwable> {

    /**
     * Gets a result that might throw an exception.
     *
     * @return a result
     */
    T create() throws E;
}
