/*
 * Reads a fixed number of bytes from a stream, blocking until they arrive.
 */
package app.printer.lan;

import java.io.InputStream;

public class StreamReader {
    private final InputStream stream;

    public StreamReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Loops until the buffer is full; for 4 bytes, a read of 3 moves the offset to 3 and asks for
     * 1 more. Returns null for a request of zero, or when the stream ends first, discarding any
     * partial data.
     */
    public byte[] readBytes(int bytesToRead) throws Exception, OutOfMemoryError {
        int readCount;
        int offset = 0;

        if (bytesToRead == 0) {
            return null;
        }
        byte[] buffer = new byte[bytesToRead];
        while ((readCount = stream.read(buffer, offset, bytesToRead)) > 0) {
            if (readCount >= bytesToRead) {
                break;
            }
            offset = offset + readCount;
            bytesToRead = bytesToRead - readCount;
        }
        if (readCount < 1) {
            return null;
        }

        return buffer;
    }
}
