package util;

import android.text.InputFilter;

/**
 * Input filters of the common UI widgets.
 */
public final class InputFilters {
    /**
     * Caps the text at maxLength characters.
     */
    public static class MaxLengthFilter extends InputFilter.LengthFilter {
        public MaxLengthFilter(int maxLength) {
            super(maxLength);
        }
    }
}
