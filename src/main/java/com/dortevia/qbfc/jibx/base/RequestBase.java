package com.dortevia.qbfc.jibx.base;

/**
 * Base of the requests in a QBXML message list.
 */
public abstract class RequestBase {

    /**
     * What identifies this request in an error message.
     */
    public abstract String getErrorDetails();
}
