package ru.norvolin.taltalor.networksettings.view.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Undoes any edit after which the text is no longer the start of a dotted IPv4 address, so
 * "192.168." stays while "192.1680" or "192..1" goes back to the text before the edit.
 */
public class IpWatcher implements TextWatcher {
    private static final String IP_START =
            "((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)[.]){0,3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)?";

    private String mPreviousText = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreviousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().matches(IP_START)) {
            s.replace(0, s.length(), mPreviousText);
        }
    }
}
