package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an IPv4 address be typed: digits and dots only, four parts of at most three digits.
 * Whether the whole address is valid is checked by the screen before it connects.
 */
public class IpAddressInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return result.matches("(\\d{1,3}(\\.\\d{0,3}){0,3})?|\\d{0,3}") ? null : "";
    }
}
