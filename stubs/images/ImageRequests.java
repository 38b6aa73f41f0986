package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import target.SizedBitmapTarget;

/**
 * Stand-in for the image loader's request entry under the name that the code uses
 * (from(context).load(url).asBitmap().into(target)); hands on to Glide.
 */
public final class ImageRequests {
    private final Context context;
    private String url;

    private ImageRequests(Context context) {
        this.context = context;
    }

    public static ImageRequests from(Context context) {
        return new ImageRequests(context);
    }

    public ImageRequests load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequests asBitmap() {
        return this;
    }

    /**
     * Glide loads the bitmap at the target's size and hands it to onReady, without a transition.
     */
    public void into(SizedBitmapTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(target.getWidth(), target.getHeight()) {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                target.onReady(resource, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
