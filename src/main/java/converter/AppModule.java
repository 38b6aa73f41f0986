package converter;

/**
 * Module of the session graph (DaggerAppComponent2): the signed-in shop and the session's mode, 1
 * while this device runs on a host's loaded state and 0 otherwise.
 */
public class AppModule {
    final String shopId;
    final int mode;

    public AppModule(String shopId, int mode) {
        this.shopId = shopId;
        this.mode = mode;
    }
}
