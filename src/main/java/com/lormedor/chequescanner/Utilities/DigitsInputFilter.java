package com.lormedor.chequescanner.Utilities;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only while the text stays a number with at most maxDigitsBeforeDecimal digits
 * before the point, maxDigitsAfterDecimal after it, and a value not above maxValue.
 */
public class DigitsInputFilter implements InputFilter {
    private final String pattern;
    private final double maxValue;

    public DigitsInputFilter(int maxDigitsBeforeDecimal, int maxDigitsAfterDecimal, double maxValue) {
        this.pattern = "\\d{0," + maxDigitsBeforeDecimal + "}(\\.\\d{0," + maxDigitsAfterDecimal + "})?";
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (!result.matches(pattern)) {
            return dest.subSequence(dstart, dend);
        }
        if (result.isEmpty() || result.equals(".") || Double.parseDouble(result) <= maxValue) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
