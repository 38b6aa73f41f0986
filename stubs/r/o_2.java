package r;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for Glide's stream encoder under its short name: copies the stream to the output; false when that fails. */
public class o_2 implements m.a_2<InputStream> {
    @Override
    public boolean encode(InputStream data, OutputStream os) {
        try {
            data.transferTo(os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
