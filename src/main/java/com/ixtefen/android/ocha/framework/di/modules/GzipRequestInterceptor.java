/*
 * Compresses outgoing OkHttp request bodies with gzip before they are sent. intercept passes
 * bodyless or already-encoded requests through untouched. Otherwise it wraps the body in a gzip
 * stream and buffers the compressed bytes, so the rebuilt request carries a real length.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * This interceptor compresses the HTTP request body.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // An existing Content-Encoding header marks the body as already encoded, so it is not
        // compressed twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing flushes the remaining deflated data and writes the gzip trailer; without
                // it the output is truncated.
                gzipSink.close();
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }
        };
    }

    // Writes the body into memory up front so that its content length is known.
    private RequestBody bufferBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies without consuming the buffer, so the body can be written again,
                // for instance on a retry.
                sink.write(buffer.snapshot());
            }
        };
    }
}
