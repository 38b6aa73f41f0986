package lifecycle;

/**
 * Used without the network-state permission: it watches nothing.
 */
class NoOpConnectivityMonitor implements Lifecycle {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
