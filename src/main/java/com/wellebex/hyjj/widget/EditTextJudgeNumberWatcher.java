/*
 * Reshapes an amount field after every edit and writes the result back only when it differs from
 * what was typed. The rewrite runs through this watcher again, finds nothing to change, and stops
 * there.
 */
package com.wellebex.hyjj.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount input a valid money figure: at most maxLength digits before the point, at most
 * two after it, no leading zeros, and a lone "." becomes "0.".
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;

    public EditTextJudgeNumberWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int point = fixed.indexOf('.');
        String integer = point < 0 ? fixed : fixed.substring(0, point);
        // Later points are dropped, so "1.2.3" gives "1" and "23". Null means there was no point;
        // an empty string keeps a trailing point.
        String decimals = point < 0 ? null : fixed.substring(point + 1).replace(".", "");
        // One zero is always kept: "0012.345" becomes "12.34", while "0" and "0.5" stay as they
        // are.
        while (integer.length() > 1 && integer.startsWith("0")) {
            integer = integer.substring(1);
        }
        if (integer.length() > maxLength) {
            integer = integer.substring(0, maxLength);
        }
        if (decimals != null && decimals.length() > 2) {
            decimals = decimals.substring(0, 2);
        }
        fixed = decimals == null ? integer : integer + "." + decimals;
        if (!fixed.equals(text)) {
            // This replace fires afterTextChanged once more, which is harmless because the text
            // now matches.
            s.replace(0, s.length(), fixed);
            // Moves the cursor to the end, since the rewrite can shorten the text under it.
            editText.setSelection(s.length());
        }
    }
}
