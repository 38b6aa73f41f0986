/*
 * Implements m.d_2 from File to File by wrapping the source unchanged in Glide's FileResource;
 * width and height are ignored and the id is empty.
 */
package fileloader;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileIdentityLoader implements m.d_2<File, File> {
    @Override
    public String getId() {
        return "";
    }

    @Override
    public Resource<File> a(File source, int width, int height) {
        return new FileResource(source);
    }
}
