package com.ixtefen.android.ocha.domain.exception;

/**
 * Base of the app's own errors: a message with a numeric code, 0 when none is given. The code is
 * read under two names, getCode() and getErrorCode().
 */
public class BaseRuntimeException extends RuntimeException {
    private final int code;

    public BaseRuntimeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BaseRuntimeException(int code) {
        this(code, null);
    }

    public BaseRuntimeException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }
}
