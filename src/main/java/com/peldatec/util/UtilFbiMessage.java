/*
 * Returns the FbiMessage's stored text as it is, with nothing formatted or filled in.
 */
package com.peldatec.util;

public final class UtilFbiMessage {

    private UtilFbiMessage() {
    }

    public static String formatMessage(FbiMessage fbiMessage) {
        return fbiMessage.getMessage();
    }
}
