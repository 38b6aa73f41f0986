/*
 * Adapts a stream-based m.d_2 to File input. It opens the file with a FileOpener, passes the
 * stream and size to the wrapped loader, and closes the stream afterwards. The package-private
 * constructor lets the opener be swapped, while the public one uses a shared FileInputStream
 * opener.
 */
package fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamLoader<T> implements m.d_2<File, T> {
    private static final FileOpener DEFAULT_OPENER = new FileOpener();
    private m.d_2<InputStream, T> streamLoader;
    private final FileOpener opener;

    public FileStreamLoader(m.d_2<InputStream, T> streamDecoder) {
        this(streamDecoder, DEFAULT_OPENER);
    }

    FileStreamLoader(m.d_2<InputStream, T> streamLoader, FileOpener opener) {
        this.streamLoader = streamLoader;
        this.opener = opener;
    }

    @Override
    public Resource<T> a(File source, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = opener.open(source);
            // The wrapped loader must finish reading before it returns, because the stream is
            // closed right after.
            return streamLoader.a(is, width, height);
        } finally {
            // The stream is null when opening failed, and then the FileNotFoundException
            // propagates. Close errors are dropped so they never replace the result or an earlier
            // exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                    // Ignored.
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    static class FileOpener {
        public InputStream open(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}
