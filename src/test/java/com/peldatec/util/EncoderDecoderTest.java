/*
 * Checks the serializing coder. An object graph is serialized and encoded as Base64, then decoded
 * from a byte array, from a String and from a stream, and each gives an equal object. Decoding a
 * class outside the allowed list throws InvalidClassException.
 */
package com.peldatec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class EncoderDecoderTest {
    private final EncoderDecoder coder = new EncoderDecoder();

    @Test
    void roundTripsInAllThreeDecodeForms() throws Exception {
        // The map holds only HashMap, BigDecimal, ArrayList, Date and String, so each of these
        // types must pass the decoder's allowed list for the round trip to work.
        HashMap<String, Object> order = new HashMap<>();
        order.put("total", new BigDecimal("12.50"));
        order.put("lines", new ArrayList<>(List.of("A", "B")));
        order.put("date", new Date(0));
        byte[] encoded = coder.encodeBase64(order);

        assertEquals(order, coder.decodeBase64(encoded));
        assertEquals(order, coder.decodeBase64(new String(encoded, StandardCharsets.US_ASCII)));
        assertEquals(order, coder.decodeBase64(new ByteArrayInputStream(encoded)));
        // Empty input decodes to null, and encoding null gives null.
        assertNull(coder.decodeBase64(new byte[0]));
        assertNull(coder.encode(null));
    }

    @Test
    void classOutsideTheWhitelistIsRefused() throws Exception {
        // File is Serializable, so encoding succeeds; the refusal only comes when the bytes are
        // read back.
        byte[] encoded = coder.encodeBase64(new File("orders.csv"));
        InvalidClassException e = assertThrows(InvalidClassException.class, () -> coder.decodeBase64(encoded));
        // The exception message is the rejected class's name.
        assertEquals("java.io.File", e.getMessage());
    }
}
