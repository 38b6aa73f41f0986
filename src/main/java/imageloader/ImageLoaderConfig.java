/*
 * Bundles image-loading settings: a Glide disk cache strategy, a decode format, an h_2 instance,
 * and a main-thread Handler.
 */
package imageloader;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import p.h_2;

public final class ImageLoaderConfig {

    /**
     * Bound to the main looper, so it posts to the UI thread whichever thread builds the config.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DiskCacheStrategy cacheStrategy;
    private final DecodeFormat decodeFormat;
    private final h_2 resizer;

    public ImageLoaderConfig(h_2 resizer, DiskCacheStrategy cacheStrategy, DecodeFormat format) {
        this.resizer = resizer;
        this.cacheStrategy = cacheStrategy;
        this.decodeFormat = format;
    }

}
