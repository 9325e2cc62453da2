/*
 * Checks that FbiException and FbiRuntimeException take their status code from the FbiMessage and
 * keep their cause. They use either the message's own text or a custom text. A custom-text
 * FbiException falls back to the GENERAL message.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.peldatec.util.FbiMessage;

import org.junit.jupiter.api.Test;

class FbiExceptionTest {

    @Test
    void statusAndMessageComeFromTheFbiMessage() {
        IllegalStateException cause = new IllegalStateException("down");
        FbiException e = new FbiException(FbiMessage.GENERAL, cause);
        assertEquals(FbiMessage.GENERAL.getId(), e.getStatusCode());
        assertEquals(FbiMessage.GENERAL.getMessage(), e.getMessage());
        assertSame(cause, e.getCause());
        // toString ends in ": " with nothing after it, so the message text does not appear there.
        assertEquals(FbiException.class.getName() + ": ", e.toString());

        FbiException custom = new FbiException("Part not found");
        assertEquals("Part not found", custom.getMessage());
        assertEquals(FbiMessage.GENERAL, custom.getFbiMessage());

        // The custom text wins over the FbiMessage's own text for the runtime variant.
        FbiRuntimeException runtime = new FbiRuntimeException(FbiMessage.GENERAL, "Bad request", cause);
        assertEquals(FbiMessage.GENERAL.getId(), runtime.getStatusCode());
        assertEquals("Bad request", runtime.getMessage());
        assertSame(cause, runtime.getCause());
        assertEquals(FbiRuntimeException.class.getName() + ": ", runtime.toString());
    }
}
