package com.dalveren.xlog.upload;

/** Stand-in for the xlog SDK's stored task states. */
public enum TaskStatus {
    UPLOADING(1), SUCCESS(2);

    private final int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
