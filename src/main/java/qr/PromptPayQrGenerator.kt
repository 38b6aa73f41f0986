package qr

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The PromptPay QR payload (EMVCo merchant-presented format) for an account and an amount: a phone
 * number (10 digits) goes as 0066 and the number without its leading 0, a tax id (13 digits) and an
 * e-wallet id (15 digits) as they are; the payload ends with its CRC-16/CCITT checksum.
 */
object PromptPayQrGenerator {
    private const val AID = "A000000677010111"

    fun buildPayload(accountNumber: String, amount: BigDecimal?): String {
        val id = accountNumber.filter { it.isDigit() }
        val account = when (id.length) {
            10 -> field("01", "0066" + id.substring(1))
            13 -> field("02", id)
            else -> field("03", id)
        }
        val sb = StringBuilder()
            .append(field("00", "01"))
            .append(field("01", if (amount != null) "12" else "11"))
            .append(field("29", field("00", AID) + account))
            .append(field("53", "764"))
        if (amount != null) sb.append(field("54", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()))
        sb.append(field("58", "TH")).append("6304")
        return sb.append(String.format("%04X", crc16(sb.toString()))).toString()
    }

    private fun field(tag: String, value: String) = tag + String.format("%02d", value.length) + value

    private fun crc16(data: String): Int {
        var crc = 0xFFFF
        for (b in data.toByteArray(Charsets.US_ASCII)) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }
}
