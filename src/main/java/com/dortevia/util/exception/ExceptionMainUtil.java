package com.dortevia.util.exception;

import java.text.MessageFormat;

/**
 * Utilities for building exception messages, stack traces and the last SQL statement.
 */
public final class ExceptionMainUtil {

    private ExceptionMainUtil() {
    }
    
    /**
     * Returns the stack trace of the exception followed by those of its causes.
     */
    public static String getStackTrace(Throwable exception) {
        // A null exception gives an empty string, which also ends the recursion over causes.
        if (exception == null) return "";
        StringBuilder stack = new StringBuilder(exception.toString());
        stack.append("\n");
        for (StackTraceElement stackTraceElement : exception.getStackTrace()) {
            stack.append("\tat ").append(stackTraceElement.toString()).append("\n");
        }
        Throwable ourCause = exception.getCause();
        if (ourCause != null) {
            // Recursion over the cause chain; a cyclic chain would never end.
            stack.append(ExceptionMainUtil.getStackTrace(ourCause));
        }
        return stack.toString();
    }
    
    /**
     * Builds the error message from the object name, the error pattern and the parameters.
     */
    public static String getErrorMessage(CodeObjectConst codeObj, CodeErrorConst codeErr, Object... parameters) {
        String strObj = codeObj.getName();
        String strMsg = codeErr.getMsg();
        MessageFormat msg = new MessageFormat("");
        msg.applyPattern(strMsg);

        // The object name always takes slot {0}; the caller's parameters start at {1}.
        Object[] values = new Object[parameters.length + 1];
        values[0] = strObj;
        System.arraycopy(parameters, 0, values, 1, parameters.length);
        
        String finalMsg = msg.format(values);

        //Special cases: Remove block if no parameters were filled in ie. {0}, {1}
        while (finalMsg.contains("{")) {
            int start = finalMsg.indexOf('{');
            int end = finalMsg.indexOf('}', start);
            if (end < 0) {
                break;
            }
            finalMsg = finalMsg.substring(0, start) + finalMsg.substring(end + 1);
        }
        //Remove code artifacts
        finalMsg = finalMsg.replaceAll("  ", " ");
        // Only one trailing dot is dropped, so "..." becomes "..".
        if (finalMsg.endsWith("..")) {
            finalMsg = finalMsg.substring(0, finalMsg.length() - 1);
        }
        // A placeholder removed just before the final period can leave " ."; this pulls the period
        // back onto the last word.
        if (finalMsg.endsWith(" .")) {
            finalMsg = finalMsg.substring(0, finalMsg.length() - 2) + ".";
        }
        return finalMsg;
    }
    
    /**
     * The procedure for getting String message from the code
     */
    public static String getFixMessage(int code) {
        return CodeFixConst.getFix(code);
    }
    
    /**
     * Stores the last SQL statement in a system property keyed by the current thread's name.
     * @param sql The SQL statement.
     */
    public static void setLastSQL(String sql) {
        // The value is global to the JVM and keyed by thread name, so threads sharing a name
        // overwrite each other. System.setProperty throws on a null value.
        System.setProperty("FB_LAST_SQL:" + Thread.currentThread().getName(), sql);
    }
    
    /**
     * Returns the last SQL statement stored for the current thread and clears it.
     */
    public static String getLastSQL() {
        // Returns null when nothing was stored for this thread name.
        String lastSQL = System.getProperty("FB_LAST_SQL:" + Thread.currentThread().getName());
        // Clears the value, so a second call returns an empty string and the same SQL is not
        // reported twice.
        ExceptionMainUtil.setLastSQL("");
        return lastSQL;
    }
}
