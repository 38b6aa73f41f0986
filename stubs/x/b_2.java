package x;

import com.bumptech.glide.load.engine.i_2;

import java.io.File;

import app.encoder.SimpleResource;

/** Stand-in for Glide's file resource under its short name: the file itself. */
public class b_2 extends SimpleResource<File> implements i_2<File> {
    public b_2(File file) {
        super(file);
    }
}
