package x;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import app.encoder.SimpleResource;

/** Stand-in for Glide's file resource under its short name: the file itself. */
public class b_2 extends SimpleResource<File> implements Resource<File> {
    public b_2(File file) {
        super(file);
    }
}
