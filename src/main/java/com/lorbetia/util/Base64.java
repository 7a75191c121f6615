package com.lorbetia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Objects as text: Java serialization, then base64, gzipped between the two when asked.
 */
public class Base64 {
	/** The option bit that asks for the serialized bytes to be gzipped. */
	public static final int GZIP = 2;

	public static String encodeObject(Serializable object, int options) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			OutputStream out = ((options & GZIP) != 0) ? new GZIPOutputStream(bytes) : bytes;
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(object);
			// Closing flushes the object stream and, when gzipped, writes the gzip trailer.
			// Reading the bytes before this would give truncated data.
			oos.close();
		} catch (IOException e) {
			// Any IOException, for example from a field that is not serializable, comes out
			// unchecked.
			throw new IllegalArgumentException("Can't serialize " + object + "; " + e.getMessage(), e);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	/**
	 * Accepts line breaks in the text and recognises gzipped data by its header.
	 */
	public static Object decodeToObject(String text) throws IOException, ClassNotFoundException {
		// The MIME decoder skips line breaks and any other characters outside the base64 alphabet.
		byte[] data = java.util.Base64.getMimeDecoder().decode(text);
		InputStream in = new ByteArrayInputStream(data);
		// 0x1f 0x8b is the gzip header. A plain serialization stream starts with 0xACED, so the
		// two cannot be confused.
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			in = new GZIPInputStream(in);
		}
		ObjectInputStream ois = new ObjectInputStream(in);
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
