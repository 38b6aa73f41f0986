package model;

import com.bumptech.glide.load.model.GlideUrl;

/** Stand-in for Glide's URL model under this name: Glide's GlideUrl. */
public class UrlModel extends GlideUrl {
    public UrlModel(String url) {
        super(url);
    }
}
