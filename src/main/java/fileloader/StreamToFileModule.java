/*
 * Implements d0.b_2 from InputStream to File by returning fixed parts. a() returns the o_2
 * instance made in the constructor, e() a FileIdentityLoader, and d() a shared decoder that always
 * throws. c() returns whatever u.b_2.c() gives.
 */
package fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.InputStream;

import app.transform.e_2;

import r.o_2;

import d0.b_2;

public class StreamToFileModule implements b_2<InputStream, File> {
    private final m.a_2<InputStream> streamEncoder;
    private final m.d_2<File, File> fileLoader;
    private static final ThrowingStreamDecoder DEFAULT_DECODER = new ThrowingStreamDecoder();

    public StreamToFileModule() {
        fileLoader = new FileIdentityLoader();
        streamEncoder = new o_2();
    }

    @Override
    public m.a_2<InputStream> a() {
        return streamEncoder;
    }

    @Override
    public m.d_2<InputStream, File> d() {
        return DEFAULT_DECODER;
    }

    @Override
    public m.d_2<File, File> e() {
        return fileLoader;
    }

    @Override
    public e_2<File> c() {
        return u.b_2.c();
    }

    /**
     * Its a() throws an Error rather than an exception, so ordinary catch (Exception) blocks do
     * not stop it. The message points callers to the SOURCE disk cache strategy or to a
     * replacement decoder.
     */
    private static class ThrowingStreamDecoder implements m.d_2<InputStream, File> {

        @Override
        public String getId() {
            return "";
        }

        @Override
        public Resource<File> a(InputStream source, int width, int height) {
            throw new Error(
                    "You cannot decode a File from an InputStream by default, try either"
                            + " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or"
                            + " #decoder(ResourceDecoder)"
                            + " to replace this Decoder");
        }
    }
}
