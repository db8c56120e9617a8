package com.alvezo.yq.birth.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {
    @Test
    public void validateNumberTakesOnlyPlainNonNegativeDecimals() {
        for (String good : new String[] {"165", "0", "52.5"}) {
            assertTrue(good, RegexUtils.validateNumber(good));
        }
        for (String bad : new String[] {"17a", "-5", "1.2.3", ".5", "5.", ""}) {
            assertFalse(bad, RegexUtils.validateNumber(bad));
        }
    }
}
