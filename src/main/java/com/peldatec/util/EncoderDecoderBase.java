/*
 * Declares the contract for writing Serializable objects as raw or Base64 bytes and reading them
 * back from Base64 bytes, text or streams; EncoderDecoder implements all five methods.
 */
package com.peldatec.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public abstract class EncoderDecoderBase {
	
	public abstract byte[] encodeBase64(Serializable object)throws java.io.IOException;

	public abstract byte[] encode(Serializable object)throws java.io.IOException;

	abstract public <T> T decodeBase64(byte[] base64Bytes)throws java.io.IOException;
		
	abstract public <T> T decodeBase64(String base64)throws java.io.IOException;
	
	abstract public <T> T decodeBase64(InputStream inputStream)throws java.io.IOException;
}
