/*
 * A component that can be started and stopped through two calls without arguments.
 */
package presenter;

public interface Startable {
    void start();

    void stop();
}
