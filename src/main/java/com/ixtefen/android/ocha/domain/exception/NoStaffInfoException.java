/*
 * An app error built from a message alone; getCode() returns 0.
 */
package com.ixtefen.android.ocha.domain.exception;

public class NoStaffInfoException extends BaseRuntimeException {
    public NoStaffInfoException(String message) {
        super(message);
    }
}
