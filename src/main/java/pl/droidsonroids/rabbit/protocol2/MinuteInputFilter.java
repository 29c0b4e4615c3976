package pl.droidsonroids.rabbit.protocol2;

import android.text.InputFilter;
import android.text.Spanned;

public class MinuteInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Checks the text as the edit would leave it, and accepts it only if the result is
            // 0–59. For example, "5" + "9" is accepted, while "6" + "0" is rejected.
            // Non-numeric results are also rejected.
            int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()));
            if (isInRange(0, 59, input))
                return null;
        } catch (NumberFormatException nfe) {}
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
