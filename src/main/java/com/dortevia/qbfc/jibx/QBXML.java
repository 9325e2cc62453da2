/*
 * Holds a QBXML document as plain objects. The root has a Nexus part, an error message and a
 * Sequence, which wraps one QBXMLMsgsRq whose list holds the requests. Each field is a getter and
 * setter pair with no checks, so any part stays null until it is set. Callers fill in the children
 * and then hand the root on, as the example does with a Nexus.
 */
package com.dortevia.qbfc.jibx;

import com.dortevia.qbfc.jibx.base.RequestBase;
import com.dortevia.qbfc.jibx.nexus.Nexus;

import java.util.List;

/**
 * Root element of a QBXML document, bound by src/main/config/binding.xml.
 */
public class QBXML {
    private Nexus nexus;
    private Sequence sequence;
    private String errorMessage;

    public Nexus getNexus() {
        return nexus;
    }

    public void setNexus(Nexus nexus) {
        this.nexus = nexus;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The message part of the document.
     */
    public static class Sequence {
        private QBXMLMsgsRq qBXMLMsgsRq;

        public QBXMLMsgsRq getQBXMLMsgsRq() {
            return qBXMLMsgsRq;
        }

        public void setQBXMLMsgsRq(QBXMLMsgsRq qBXMLMsgsRq) {
            this.qBXMLMsgsRq = qBXMLMsgsRq;
        }
    }

    /**
     * The requests sent in one message.
     */
    public static class QBXMLMsgsRq {
        /**
         * Any RequestBase subclass may sit here. The setter keeps the caller's list reference, so
         * later changes to that list show through this object.
         */
        private List<RequestBase> requestList;

        public List<RequestBase> getRequestList() {
            return requestList;
        }

        public void setRequestList(List<RequestBase> requestList) {
            this.requestList = requestList;
        }
    }
}
