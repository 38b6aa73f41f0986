package com.ixtefen.android.ocha.framework.di.modules;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP client's request and response log, written to the given logger (the file log); hands
 * on to OkHttp's logging interceptor.
 */
public class OcHttpLoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor delegate;

    public OcHttpLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.delegate = new HttpLoggingInterceptor(logger);
    }

    public OcHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        delegate.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
