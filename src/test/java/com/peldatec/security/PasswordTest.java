/*
 * Checks both password schemes. The bcrypt hash is salted, so two hashes of one password differ,
 * yet each matches only that exact password. The older encoding gives a fixed Base64 text for a
 * given password and is checked with match.
 */
package com.peldatec.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PasswordTest {

    @Test
    void bcryptHashMatchesOnlyItsPassword() {
        String hash = Password.hash("s3cret");
        // Each call uses a new salt, so hashing the same password twice gives different strings.
        assertNotEquals(hash, Password.hash("s3cret"));
        assertTrue(Password.matches("s3cret", hash));
        assertFalse(Password.matches("S3cret", hash));
        assertFalse(Password.matches(" ", hash));
        // A null hash gives false rather than an exception.
        assertFalse(Password.matches("s3cret", null));
    }

    @Test
    void legacyEncodingIsBase64OfMd5() throws Exception {
        byte[] encoded = Password.encode("password");
        assertEquals("X03MO1qnZdYdgyfeuILPmQ==", new String(encoded, StandardCharsets.US_ASCII).trim());
        assertTrue(Password.match(encoded, "password"));
        assertFalse(Password.match(encoded, "Password"));
    }
}
