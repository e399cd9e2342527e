/*
 * Strips every character except digits and dots from text being typed or pasted. It does not check
 * that the result forms a valid address.
 */
package ru.norvolin.taltalor.networksettings.view.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class IpInputFilter implements InputFilter {
    private final String mAcceptedChars;

    public IpInputFilter() {
        mAcceptedChars = "0123456789" + ".";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = "";
        for (int i = start; i < end; i++) {
            if (mAcceptedChars.contains("" + source.charAt(i))) {
                result += source.charAt(i);
            }
        }
        // Typing "1a.2" yields "1.2". If no character is accepted, the empty result rejects the
        // whole insertion.
        return result;
    }
}
