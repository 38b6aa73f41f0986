/*
 * Message-only app error: getCode() and getErrorCode() both give 0.
 */
package com.ixtefen.android.ocha.domain.exception;

public class NoTokenFoundException extends BaseRuntimeException {
    public NoTokenFoundException(String message) {
        super(message);
    }
}
