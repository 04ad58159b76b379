/*
 * Tests whether a string holds only ASCII letters, digits, whitespace and punctuation.
 */
package com.sollano.onlinefree.Utility;

public final class StringMatch {

    public static boolean MatchEnglish(String s) {
        String pattern = "^[\\p{Alnum}\\p{Space}\\p{Punct}~|<>$^+=]*$";
        return s.matches(pattern);
    }
}
