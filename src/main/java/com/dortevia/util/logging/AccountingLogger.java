/*
 * Prefixes each message with "Accounting - " and passes it to FBLogger at info or debug level.
 */
package com.dortevia.util.logging;

public class AccountingLogger {

    private static final String TAG = "Accounting";
    
    private AccountingLogger(){
    }

    public static void info(String message) {
        FBLogger.info(TAG + " - " + message);
    }

    public static void debug(String message) {
        FBLogger.debug(TAG + " - " + message);
    }
}
