package fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

/** Stand-in for Glide's local URI fetcher under this name: Glide's file-descriptor one. */
public class UriFetcher extends FileDescriptorLocalUriFetcher implements DataFetcher<ParcelFileDescriptor> {
    public UriFetcher(Context context, Uri uri) {
        super(context.getContentResolver(), uri);
    }
}
