/*
 * Reformats a phone field after each edit and keeps the cursor in the right place. Spaces are
 * stripped out and put back after the third and seventh digits. The cursor is then moved so it
 * follows the same number of digits as before. getPhoneNumber reads the digits back without the
 * spaces.
 */
package com.wellebex.hyjj.widget;

import android.widget.EditText;

/**
 * A mobile number typed as "138 1234 5678": spaces after the 3rd and the 7th digit.
 */
public class PhoneFormat {

    /**
     * Rewrites the field's text s in the 3-4-4 form after an edit at start (before characters
     * replaced), keeping the cursor after what was typed.
     */
    public static void onTextChanged344(EditText editText, String s, int start, int before) {
        // Spaces the user typed are dropped as well, so the layout depends only on the digit
        // count. Digits past the eleventh still get only the two spaces.
        String digits = s.replaceAll(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        String text = formatted.toString();
        // If this runs from a text watcher, setText below fires that watcher again. The second
        // pass finds the text already formatted and stops here.
        if (text.equals(s)) {
            return;
        }
        // the cursor stays after the same digit: after the typed one, or where one was removed
        int caret = Math.min(before == 0 ? start + 1 : start, s.length());
        // Example: typing 4 into "123" gives s "1234", start 3 and before 0, so caret is 4 and
        // digitsBefore is 4. The loop walks "123 4" and stops at 5, right after the fourth digit.
        int digitsBefore = s.substring(0, caret).replaceAll(" ", "").length();
        int cursor = 0;
        int seen = 0;
        while (cursor < text.length() && seen < digitsBefore) {
            if (text.charAt(cursor) != ' ') {
                seen++;
            }
            cursor++;
        }
        editText.setText(text);
        editText.setSelection(Math.min(cursor, text.length()));
    }

    /** The number without its spaces. */
    public static String getPhoneNumber(EditText editText) {
        return editText.getText().toString().replaceAll(" ", "");
    }
}
