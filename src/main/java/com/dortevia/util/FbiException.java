/*
 * A checked exception that carries an FbiMessage, its numeric id as a status code, and a text
 * message. Constructors without explicit text format the message with UtilFbiMessage, and those
 * without an FbiMessage use FbiMessage.GENERAL. As a result, every constructed instance has both a
 * message kind and a status.
 */
package com.dortevia.util;

import com.peldatec.util.FbiMessage;
import com.peldatec.util.UtilFbiMessage;

public class FbiException extends Exception {
    private final int status;
    private final String eMessage;
    private final FbiMessage fbiMessage;

    public FbiException(FbiMessage fbiMessage) {
        this(fbiMessage, UtilFbiMessage.formatMessage(fbiMessage));
    }

    public FbiException(FbiMessage fbiMessage, Throwable e) {
        this(fbiMessage, UtilFbiMessage.formatMessage(fbiMessage), e);
    }

    public FbiException(FbiMessage fbiMessage, String message) {
        super(message);
        this.fbiMessage = fbiMessage;
        // The status is copied from fbiMessage.getId() once, so a null fbiMessage fails here with
        // a NullPointerException.
        status = fbiMessage.getId();
        eMessage = message;
    }

    public FbiException(FbiMessage fbiMessage, String message, Throwable e) {
        super(message, e);
        this.fbiMessage = fbiMessage;
        status = fbiMessage.getId();
        eMessage = message;
    }

    public FbiException(String message) {
        this(FbiMessage.GENERAL, message);
    }

    public FbiException(String message, Throwable e) {
        this(FbiMessage.GENERAL, message, e);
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
