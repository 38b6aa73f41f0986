/*
 * Routes a URI: android_asset paths, prefix stripped, to the asset fetcher; file, content or
 * resource schemes to the URI fetcher; anything else to the URL loader, or null if none.
 */
package model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;

import fetcher.DataFetcher;

/**
 * Stand-in for Glide's URI loader base under this name: app assets and local files or content go
 * to the subclass's fetchers, http(s) to the URL loader.
 */
public abstract class BaseUriLoader<T> implements ModelLoader<Uri, T> {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private final ModelLoader<UrlModel, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoader<UrlModel, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    protected abstract DataFetcher<T> buildAssetFetcher(Context context, String assetPath);

    protected abstract DataFetcher<T> buildUriFetcher(Context context, Uri uri);

    @Override
    public LoadData<T> buildLoadData(Uri uri, int width, int height, Options options) {
        String text = uri.toString();
        if (text.startsWith(ASSET_PREFIX)) {
            return new LoadData<>(new ObjectKey(uri), buildAssetFetcher(context, text.substring(ASSET_PREFIX.length())));
        }
        if (isLocal(uri.getScheme())) {
            return new LoadData<>(new ObjectKey(uri), buildUriFetcher(context, uri));
        }
        return urlLoader == null ? null : urlLoader.buildLoadData(new UrlModel(text), width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return isLocal(uri.getScheme()) || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private static boolean isLocal(String scheme) {
        return ContentResolver.SCHEME_FILE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }
}
