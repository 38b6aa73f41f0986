package app.core

import android.text.Editable

object ZeroTrimmer{
    /**
     * Deletes leading zeros from input, using text as its content. A zero before '.' is kept, and
     * one zero is kept when text is all zeros: "007" becomes "7", "00.5" becomes "0.5", "000"
     * becomes "0". Empty text is left untouched.
     */
    fun trimLeadingZeros(input: Editable, text: String) {
        val length = text.length
        var trimmedCount = 0

        // Step 1: Find how many leading zeros to trim (except when it's a decimal)
        for (i in 0 until length) {
            if (text[i] != '0' || (i < length - 1 && text[i + 1] == '.')) {
                // Stop trimming if we encounter a character other than '0' or a '0' before a '.'
                break
            }
            trimmedCount++
        }

        // Step 2: Trim zeros while preserving the final '0' if needed
        if (trimmedCount != length) {
            // Delete the leading zeros, leaving non-zero characters
            input.delete(0, trimmedCount)
        } else if (trimmedCount > 0) {
            // If the entire string is zeros, leave the last zero
            input.delete(0, trimmedCount - 1)
        }
    }
}
