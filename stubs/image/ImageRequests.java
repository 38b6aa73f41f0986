package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Stand-in for Glide's entry point under this name: with gives Glide's request manager for the context. */
public final class ImageRequests {
    private ImageRequests() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
