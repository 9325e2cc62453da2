package com.peldatec.util;

/**
 * Status messages of the integration, each with its status id.
 */
public enum FbiMessage {
    GENERAL(1, "The integration request could not be completed.");

    private final int id;
    private final String message;

    FbiMessage(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
