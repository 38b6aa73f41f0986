package com.ixtefen.android.ocha.domain.exception;

/**
 * A failed server call: the code is the server's error code, or a negative one for a local
 * failure (-1 offline).
 */
public class NetworkException extends BaseRuntimeException {
    public NetworkException(int code, String message) {
        super(code, message);
    }

    public NetworkException(int code) {
        super(code);
    }
}
