/*
 * Final ValueHolder subtype that passes FreeTrialData straight to the parent constructor.
 */
package app.result;

import app.subscription2.FreeTrialData;

public final class ConfigValue extends ValueHolder<FreeTrialData> {
    public ConfigValue(FreeTrialData data) {
        super(data);
    }
}
