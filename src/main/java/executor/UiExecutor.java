/*
 * Marker Executor subtype with no methods of its own, letting injection tell this executor apart
 * from others.
 */
package executor;

import java.util.concurrent.Executor;

public interface UiExecutor extends Executor {
}
