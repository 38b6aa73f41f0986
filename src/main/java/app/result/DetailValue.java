/*
 * Carries a FlagPair as the stored value of a ValueHolder.
 */
package app.result;

import app.net.config.FlagPair;

public class DetailValue extends ValueHolder<FlagPair> {

    public DetailValue(FlagPair value) {
        super(value);
    }

}
