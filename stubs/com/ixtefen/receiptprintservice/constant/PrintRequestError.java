package com.ixtefen.receiptprintservice.constant;

/**
 * Stand-in for the in-house receipt print service's reasons a print request failed.
 */
public enum PrintRequestError {
    NOT_CONNECTED(1),
    NO_RESPONSE(2),
    WRITE_FAILED(3);

    private final int id;

    PrintRequestError(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
