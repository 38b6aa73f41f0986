/*
 * Checks the byte converter's little-endian int coding, its bit strings and the decimal form its
 * Gson writes.
 */
package app.util.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class ByteCodecTest {

    @Test
    public void integersRoundTripLittleEndianAndShortBuffersAreZeroFilled() {
        // 513 is 1 + 2 * 256, so the low byte 1 comes first: {1, 2, 0, 0}.
        byte[] bytes = ByteCodec.Converter.intToBytes(513);
        assertArrayEquals(new byte[]{1, 2, 0, 0}, bytes);
        assertEquals(513, ByteCodec.Converter.readIntLittleEndian(bytes, 0, 4));
        // From offset 1 only the bytes 1 and 2 remain; the two missing bytes read as zero, giving
        // 513 again.
        assertEquals(513, ByteCodec.Converter.readIntLittleEndian(new byte[]{9, 1, 2}, 1, 4));
        assertEquals(0, ByteCodec.Converter.readIntLittleEndian(bytes, 0, 0));
        assertEquals("1111111100000101", ByteCodec.Converter.toBits(new byte[]{-1, 5}));
    }

    @Test
    public void decimalsAreSentWithSixPlaces() {
        assertEquals("\"1.500000\"", ByteCodec.Converter.createGson().toJson(new BigDecimal("1.5")));
    }
}
