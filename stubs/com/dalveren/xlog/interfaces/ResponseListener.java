package com.dalveren.xlog.interfaces;

/** Stand-in for the xlog SDK's reply callback. */
public interface ResponseListener<T> {
    void onSuccess(T response);

    void onFailure(Object response);
}
