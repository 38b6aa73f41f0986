/*
 * Holds a response code and a debug message that may be null, both fixed at construction.
 */
package app.billing;

import androidx.annotation.Nullable;

public final class ResponseInfo {
    private final int responseCode;
    @Nullable
    private final String debugMessage;

    public ResponseInfo(int responseCode, @Nullable String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
