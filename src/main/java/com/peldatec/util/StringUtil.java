package com.peldatec.util;

import java.text.Normalizer;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Unicode NFC form, so composed and decomposed characters are sent the same way.
     */
    public static String normalizeText(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
