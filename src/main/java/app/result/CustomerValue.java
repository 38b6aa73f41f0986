/*
 * Carries ShopSettings as the value of a ValueHolder result object.
 */
package app.result;

import app.net.config.ShopSettings;

public class CustomerValue extends ValueHolder<ShopSettings> {
    public CustomerValue(ShopSettings data) {
        super(data);
    }
}
