/*
 * Carries DeviceStatusData as the value of a ValueHolder result.
 */
package app.result;

import app.subscription2.DeviceStatusData;

public class ProviderValue extends ValueHolder<DeviceStatusData> {

    public ProviderValue(DeviceStatusData data) {
        super(data);
    }
}
