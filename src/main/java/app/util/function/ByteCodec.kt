/*
 * Converts between ints, byte arrays and binary text, and builds a Gson that writes BigDecimal as
 * six-decimal strings. intToBytes and readIntLittleEndian both put the low byte first, so one
 * undoes the other.
 */
package app.util.function

import app.order2.ExclusionStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import tcp.executor.SingleThreadExecutor
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.locks.ReentrantLock

class ByteCodec {
    companion object Converter {
        val cache = SingleThreadExecutor()
        val lock = ReentrantLock()

        fun toBits(bytes: ByteArray) = StringBuffer().apply {
            bytes.forEach {
                // (it + 256) % 256 maps a signed byte to 0..255, and the space padding becomes
                // zeros. So -1 gives 11111111 and 5 gives 00000101.
                append("%8s".format(Integer.toBinaryString((it + 256) % 256)).replace(' ', '0'))
            }
        }.toString()

        fun readIntLittleEndian(buf: ByteArray, offset: Int = 0, length: Int = 4): Int {
            if (length <= 0) return 0
            val bytes = ByteArray(4)
            var len = length
            // The read is clamped to the bytes left after offset, and the rest is padded with
            // zeros, so [0x01, 0x02] reads as 513. An offset past the end reads 0, and no more
            // than four bytes are used.
            if (len > buf.size - offset) {
                len = buf.size - offset
            }
            for (i in 0 until 4) {
                bytes[i] = if (i < len) buf[offset + i] else 0
            }

            val wrap = ByteBuffer.wrap(bytes)
            wrap.order(ByteOrder.LITTLE_ENDIAN)
            return wrap.int
        }

        fun intToBytes(i: Int): ByteArray {
            val bytes = ByteArray(4)
            for (index in 0..3) {
                val offset = index * 8
                bytes[index] = (i shr offset and 0xff).toByte()
            }

            return bytes
        }

        fun createGson(): Gson {
            return GsonBuilder()
                .registerTypeAdapter(
                    BigDecimal::class.java,
                    JsonSerializer<BigDecimal> { decimal, _, _ ->
                        JsonPrimitive(decimal.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString())
                    }
                )
                .addSerializationExclusionStrategy(ExclusionStrategy())
                .create()
        }
    }

}
