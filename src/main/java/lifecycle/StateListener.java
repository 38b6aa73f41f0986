/*
 * Callback that receives a NetworkState when the state changes.
 */
package lifecycle;

public interface StateListener {
    void onStateChanged(NetworkState state);
}
