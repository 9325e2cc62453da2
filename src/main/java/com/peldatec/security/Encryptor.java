/*
 * Encrypts text to Base64 and back with AES/CBC, using one key embedded in the class and one
 * shared instance. Each encrypt call draws a fresh 16-byte IV from SecureRandom, so the same text
 * gives different output each time. The IV is written ahead of the cipher text, and decrypt reads
 * the first 16 bytes back as the IV. Checked crypto failures are rethrown as
 * IllegalStateException.
 */
package com.peldatec.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts settings such as stored passwords: AES with this class's own key, text in and Base64
 * text out, the random IV written ahead of the cipher text.
 */
public final class Encryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Encryptor INSTANCE = new Encryptor();

    private final SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode("pfpnvPq39MTm/q2KLaHOqH=="), "AES");
    private final SecureRandom random = new SecureRandom();

    private Encryptor() {
    }

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            // A new Cipher is made on each call because a Cipher keeps state between init and
            // doFinal, while this instance is shared.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then cipher text. For example, a 5-byte text pads to one 16-byte block,
            // which gives 32 bytes and so 44 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public String decrypt(String encryptedText) {
        try {
            byte[] bytes = Base64.getDecoder().decode(encryptedText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, IV_LENGTH));
            // Invalid Base64, or fewer than 16 decoded bytes, raises IllegalArgumentException,
            // which the catch below does not wrap.
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
