/*
 * Lets callers register a request listener against a context, and later unregister an image
 * request object from that context.
 */
package app.listener;

import android.content.Context;

import image.ImageRequests;
import image.RequestListener;

public interface ListenerRegistry {
    void register(Context context, RequestListener listener);


    void unregister(Context context, ImageRequests listener);
}
