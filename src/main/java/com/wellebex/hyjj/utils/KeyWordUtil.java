/*
 * Builds a SpannableString of the given text in which each case-insensitive match of a search word
 * is painted in one fixed colour.
 */
package com.wellebex.hyjj.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Highlights a search word in a result.
 */
public class KeyWordUtil {

    /** The colour of a matched word (the app's red). */
    private static final int KEYWORD_COLOR = Color.parseColor("#F8393A");

    /**
     * The text with every occurrence of keyword (case ignored) coloured; the text as it is when
     * keyword is empty.
     */
    public static SpannableString matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (StringUtil.isEmpty(keyword)) {
            return s;
        }
        // Both strings are lowered so the search ignores case. The spans are set on the original
        // text, so its own letters are kept.
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int start = lower.indexOf(key);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts past the end of the last match, so matches never overlap: in
            // "aaaa" with key "aa", spans cover 0–2 and 2–4.
            start = lower.indexOf(key, start + key.length());
        }
        return s;
    }
}
