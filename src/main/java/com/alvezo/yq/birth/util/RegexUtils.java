package com.alvezo.yq.birth.util;

public class RegexUtils {
    /**
     * True for a plain non-negative decimal number such as 165, 0 or 52.5.
     */
    public static boolean validateNumber(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }
}
