package u;

import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

import app.encoder.EmptyResourceEncoder;
import app.transform.e_2;

/** Stand-in for Glide's null resource encoder under its short name: c gives one that writes nothing, handing on to EmptyResourceEncoder. */
public final class b_2 {
    private b_2() {
    }

    public static <T> e_2<T> c() {
        EmptyResourceEncoder<T> empty = EmptyResourceEncoder.getInstance();
        return new e_2<T>() {
            @Override
            public boolean encode(Resource<T> data, OutputStream os) {
                return empty.encode(data, os);
            }

            @Override
            public String getId() {
                return empty.getId();
            }
        };
    }
}
