/*
 * An app error made from a message only, so its code is 0.
 */
package com.ixtefen.android.ocha.domain.exception;

public class ItemPriceNullException extends BaseRuntimeException {
    public ItemPriceNullException(String message) {
        super(message);
    }
}
