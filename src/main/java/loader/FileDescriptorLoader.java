/*
 * Loads ParcelFileDescriptors for Uris by extending BaseUriLoader. It hands the base class a
 * UrlModel loader and supplies asset and Uri fetchers through its two build hooks. The nested
 * factory creates the loader, taking the UrlModel loader from the registry it is given.
 */
package loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import fetcher.AssetFetcher;
import fetcher.DataFetcher;
import fetcher.UriFetcher;

import model.BaseUriLoader;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelLoaderRegistry;
import model.UrlModel;

/**
 * A {@link BaseUriLoader} that loads {@link android.os.ParcelFileDescriptor}s for {@link android.net.Uri}s.
 */
public class FileDescriptorLoader extends BaseUriLoader<ParcelFileDescriptor> {

    /**
     * The Factory for handling {@link android.os.ParcelFileDescriptor} loads for {@link android.net.Uri}s.
     */
    public static class FileDescriptorLoaderFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, ModelLoaderRegistry factories) {
            // Asks the registry for a UrlModel-to-ParcelFileDescriptor loader and wraps it in a
            // new FileDescriptorLoader on every build.
            return new FileDescriptorLoader(context, factories.build(UrlModel.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory holds no resources of its own, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public FileDescriptorLoader(Context context, ModelLoader<UrlModel, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> buildAssetFetcher(Context context, String assetPath) {
        // Passes the application context's AssetManager, so only that manager and the asset path
        // reach the fetcher.
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> buildUriFetcher(Context context, Uri uri) {
        // Uri loads go to a UriFetcher, which receives the given context and Uri as passed.
        return new UriFetcher(context, uri);
    }
}
