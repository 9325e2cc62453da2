/*
 * Converts Serializable objects to Java-serialization bytes, either raw (encode) or wrapped in
 * Base64 through MimeUtility (encodeBase64). It reads objects back from Base64 bytes, a String or
 * an InputStream, and every read goes through WhitelistedObjectInputStream. Each method returns
 * null for null input, and the array and String decoders also do so for empty input. Output from
 * encode is not Base64, so only output from encodeBase64 is suited to the decodeBase64 methods.
 */
package com.peldatec.util;

import com.dortevia.util.logging.FBLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.MimeUtility;

import org.apache.commons.io.input.CharSequenceInputStream;

public class EncoderDecoder extends EncoderDecoderBase{
		
	/**
	 * Passed to MimeUtility on both the encoding and the decoding side, so both sides use the same
	 * transfer encoding.
	 */
	public final String ENCODING_METHOD = "base64";
	/**
	 * Sets only the initial capacity of the output buffer; the buffer grows past it when needed.
	 */
	private int BUFFERSIZE = 4096;
	
	public byte[] encodeBase64(Serializable object)throws java.io.IOException
	{
		if (object == null)
			return null;
		try( ByteArrayOutputStream byteOut = new ByteArrayOutputStream( BUFFERSIZE ) ) {
			try (OutputStream os = MimeUtility.encode(byteOut, ENCODING_METHOD)) {
				try (ObjectOutputStream out = new ObjectOutputStream(os)) {
					out.writeObject(object);
					// ObjectOutputStream.flush also flushes os, pushing pending Base64 bytes into
					// byteOut before the snapshot is taken while the streams are still open.
					out.flush();
					return byteOut.toByteArray();
				}
			}
		}catch (IOException ioEx){
			// IOExceptions pass through unlogged; any other exception is logged through FBLogger
			// and then wrapped in an IOException.
			throw ioEx;
		}catch (Exception ex){
			FBLogger.error( ex.getMessage(), ex );
			throw new IOException(ex.getMessage(), ex);	
		}
	}

	public byte[] encode(Serializable object)throws java.io.IOException{
		if (object == null)
			return null;
		try(ByteArrayOutputStream byteOut = new ByteArrayOutputStream( BUFFERSIZE ) ){
			try (ObjectOutputStream out = new ObjectOutputStream(byteOut)){
				out.writeObject(object);
				out.flush();
				return byteOut.toByteArray();
			}
		}catch (IOException ioEx){
			throw ioEx;
		}catch (Exception ex){
			FBLogger.error( ex.getMessage(), ex );
			throw new IOException(ex.getMessage(), ex);	
		}
	}
	
	public <T> T decodeBase64(byte[] base64Bytes)throws java.io.IOException{
		if (base64Bytes == null || base64Bytes.length == 0)
			return null;
		try(ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes)){
			try (InputStream decodeIn = MimeUtility.decode(bais, ENCODING_METHOD)){
				try (ObjectInputStream in = new WhitelistedObjectInputStream(decodeIn)){
					// The cast to T is unchecked, so a type mismatch shows up as a
					// ClassCastException where the caller assigns the result.
					return (T)in.readObject();
				}
			}
		}catch (IOException ioEx){
			throw ioEx;
		}catch (Exception ex){
			FBLogger.error( ex.getMessage(), ex );
			throw new IOException(ex.getMessage(), ex);	
		}
	}
	
	public <T> T decodeBase64(String base64)throws java.io.IOException{
		if (Util.isEmpty(base64))
			return null;
		// The characters are turned into UTF-8 bytes before decoding; Base64 text is ASCII, so
		// each character becomes one byte.
		try(CharSequenceInputStream chars = new CharSequenceInputStream(base64, StandardCharsets.UTF_8)){
			try (InputStream decodeIn = MimeUtility.decode(chars, ENCODING_METHOD)){
				try (ObjectInputStream in = new WhitelistedObjectInputStream(decodeIn)){
					return (T)in.readObject();
				}
			}
		}catch (IOException ioEx){
			throw ioEx;
		}catch (Exception ex){
			FBLogger.error( ex.getMessage(), ex );
			throw new IOException(ex.getMessage(), ex);	
		}
	}
	
	public <T> T decodeBase64(InputStream inputStream)throws java.io.IOException{
		if (inputStream == null)
			return null;
		try(InputStream decodeIn = MimeUtility.decode( inputStream, ENCODING_METHOD )){
			try(ObjectInputStream in = new WhitelistedObjectInputStream( decodeIn )){
				return (T) in.readObject();
			}
		}catch (IOException ioEx){
			throw ioEx;
		}catch (Exception ex){
			FBLogger.error( ex.getMessage(), ex );
			throw new IOException(ex.getMessage(), ex);	
		}
	}
}
