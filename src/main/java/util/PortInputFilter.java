/*
 * Judges each edit of a port field by the whole text it would leave behind, not by the typed
 * characters alone.
 */
package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a TCP port be typed: digits only, up to 65535.
 */
public class PortInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Null keeps the edit and "" drops it. An emptied field passes. The five-digit cap keeps
        // parseInt from overflowing, and 70000 fits the pattern but fails the bound.
        return result.isEmpty() || (result.matches("\\d{1,5}") && Integer.parseInt(result) <= 65535) ? null : "";
    }
}
