/*
 * Hashes and checks passwords in two separate formats: bcrypt through Spring's
 * BCryptPasswordEncoder (hash, matches), and a deprecated format that Base64-encodes an MD5 digest
 * through JavaMail's MimeUtility (encode, match). A value made by hash must be checked with
 * matches, and a value made by encode must be checked with match, because the formats do not mix.
 */
package com.peldatec.security;

import com.peldatec.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class Password {

    public static String hash(String password){
        // bcrypt picks a new random salt on each call, so hashing the same password twice gives
        // different strings; compare them with matches, never with equals.
        return new BCryptPasswordEncoder().encode(password);
    }

    public static boolean matches(String password, String hashedPassword){
        // When Util.isEmpty reports either argument empty, this returns false without calling the
        // encoder.
        if(Util.isEmpty(password) || Util.isEmpty(hashedPassword)){
            return false;
        }else return new BCryptPasswordEncoder().matches(password, hashedPassword);
    }

    @Deprecated
    public static byte[] encode(String password) throws IOException, NoSuchAlgorithmException, MessagingException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            try (OutputStream encoder = MimeUtility.encode(out, "base64")) {
                encoder.write(encrypt(password));
                // flush is needed because the bytes are read from out while the encoder is still
                // open.
                encoder.flush();
                return out.toByteArray();
            }
        }
    }

    @Deprecated
    private static byte[] encrypt(String password) throws NoSuchAlgorithmException {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.reset();
        // getBytes uses the platform default charset, so the digest of non-ASCII passwords depends
        // on it.
        algorithm.update(password.getBytes());
        return algorithm.digest();
    }

    @Deprecated
    public static boolean match(byte[] encoded, String password) throws IOException, NoSuchAlgorithmException, MessagingException {
        // Recomputes the stored form from the plain password, then compares it byte for byte.
        byte[] encoded2 = Password.encode(password);
        return Password.match(encoded, encoded2);
    }

    @Deprecated
	public static boolean match(byte[] encoded, byte[] password) {
		// True only when both arrays have equal length and contents.
		return MessageDigest.isEqual(encoded, password);
	}
}
