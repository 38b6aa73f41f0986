/*
 * Adds no methods to Executor; it only gives such executors their own type.
 */
package executor;

import java.util.concurrent.Executor;

public interface UiTaskExecutor extends Executor {
}
