package app.order2;

import app.net.config.ShopSettings;

/**
 * Delivery orders go to the one device that the shop settings name to receive them.
 */
public final class DeliveryChecks {
    private DeliveryChecks() {
    }

    public static boolean isDeliveryEnabled(ShopSettings settings) {
        return settings != null && settings.isDeliveryOrderToThisDevice();
    }
}
