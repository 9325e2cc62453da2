/*
 * The unchecked counterpart of FbiException: it stores an FbiMessage, its id as the status code,
 * and a message that getMessage returns.
 */
package com.dortevia.util;

import com.peldatec.util.FbiMessage;

public class FbiRuntimeException extends RuntimeException {
    private final int status;
    private final String eMessage;
    private final FbiMessage fbiMessage;

    public FbiRuntimeException(FbiMessage fbiMessage, String message) {
        // This constructor does not pass the message to super, so only the overridden getMessage
        // exposes it; Throwable's own detail field stays null.
        this.fbiMessage = fbiMessage;
        status = fbiMessage.getId();
        eMessage = message;
    }

    public FbiRuntimeException(FbiMessage fbiMessage, String message, Throwable cause) {
        super(message, cause);
        this.fbiMessage = fbiMessage;
        status = fbiMessage.getId();
        eMessage = message;
    }

    public int getStatusCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return eMessage;
    }

    public FbiMessage getFbiMessage() {
        return fbiMessage;
    }

    @Override
    public String getLocalizedMessage() {
        return ""; // Keeps the message out of toString() and the printStackTrace() header
    }
}
