package fetcher;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;

/** Stand-in for Glide's asset fetcher under this name: Glide's file-descriptor asset fetcher. */
public class AssetFetcher extends FileDescriptorAssetPathFetcher implements DataFetcher<ParcelFileDescriptor> {
    public AssetFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
