package com.dalveren.xlog.upload;

/** Stand-in for the xlog SDK's task priorities; a later constant is taken first. */
public enum TaskPriority {
    LOW(0), COMMON(1), HIGH(2);

    private final int value;

    TaskPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
