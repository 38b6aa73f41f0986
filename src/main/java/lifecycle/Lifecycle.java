package lifecycle;

/**
 * Follows the start, stop and destroy of the screen that owns the image requests.
 */
public interface Lifecycle {
    void onStart();

    void onStop();

    void onDestroy();

    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
