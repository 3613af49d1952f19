/*
 * Fully decompresses a zlib stream into a byte array, reading chunks of at most 1024 bytes until
 * the stream ends.
 */
package com.wellebex.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class InflateUtil {
	
	public static byte[] inflate(InputStream in){
		Inflater inflater = new Inflater();
		InflaterInputStream is = new InflaterInputStream(in, inflater);
		ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
		try {
			byte[] buffer = new byte[1024];
			// each read asks for at most as many bytes as the previous one returned
			for (int i = 1024; (i = is.read(buffer, 0, i)) > 0;) {
				bao.write(buffer, 0, i);
			}
		} catch (IOException e) {
			// I/O errors surface unchecked, and the finally block ends the Inflater on every path.
			throw new RuntimeException(e);
		} finally {
			inflater.end();
		}
		return bao.toByteArray();
	}
}
