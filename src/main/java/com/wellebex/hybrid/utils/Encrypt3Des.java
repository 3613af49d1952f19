/*
 * Encrypts a string by running its UTF-8 bytes through three Encryptor passes with key1, key2 and
 * key3 in turn, then Base64-encoding the result. Decryption reverses this: it Base64-decodes, runs
 * the passes with key3, key2 and key1, then reads the bytes as UTF-8. Both directions first
 * right-pad any key shorter than 8 characters with '0'. The two-argument overloads take key1 and
 * key2 from the public static fields, so those fields must be set to non-empty values first.
 */
package com.wellebex.hybrid.utils;

/**
 * 3Des加解密工具类
 */
public class Encrypt3Des {
	/**
	 * Shared first and second keys for the short overloads. They start empty, so those overloads
	 * throw until both are assigned.
	 */
	public static String sEncryptKey1 = "", sEncryptKey2 = "";

	/*
	 * 3Des加解密
	 */
	public static String encrypt(String string, String key3) throws Exception {
		return encrypt(string, sEncryptKey1, sEncryptKey2, key3);
	}

	public static String encrypt(String src, String key1, String key2,
			String key3) throws Exception {
		// Empty input is rejected here, unlike decrypt, which returns null for an empty secret.
		if (src == null || src.length() <= 0 || key1 == null
				|| key1.length() < 1 || key2 == null || key2.length() < 1
				|| key3 == null || key3.length() < 1) {
			throw new Exception("3Des encrypt is less of key length 3");
		}

		byte[] sourceBytes = null;
		try {
			sourceBytes = src.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pads to exactly 8 characters, e.g. "abc" becomes "abc00000". Keys of 8 or more
		// characters are used unchanged.
		if (key1.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key1.length()); i++) {
				sb.append("0");
			}
			key1 += sb.toString();
		}
		if (key2.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key2.length()); i++) {
				sb.append("0");
			}
			key2 += sb.toString();
		}
		if (key3.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key3.length()); i++) {
				sb.append("0");
			}
			key3 += sb.toString();
		}
		// The pass order matters: decrypt must undo these passes in exactly the reverse order.
		byte[] result = encryptEncode(sourceBytes, key1);
		result = encryptEncode(result, key2);
		result = encryptEncode(result, key3);
		result = Base64.encode(result, 0);
		// Builds the output text from the encoded bytes using the platform default charset.
		return new String(result);
	}

	/**
	 * Builds an Encryptor from the key's bytes and applies one encryption pass. If the encrypt
	 * call throws, it is tried once more, and a second failure propagates to the caller.
	 */
	private static byte[] encryptEncode(byte[] sourceBytes, String key) {
		Encryptor encryptor = null;
		try {
			String keyUTF8 = new String(key.getBytes());
			encryptor = new Encryptor(keyUTF8.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			encryptor = new Encryptor(key.getBytes());
		}

		// Encrypt the bytes using key
		byte[] result = null;
		try {
			result = encryptor.encrypt(sourceBytes);
		} catch (Exception e) {
			e.printStackTrace();
			result = encryptor.encrypt(sourceBytes);
		}
		return result;
	}

	public static String decrypt(String secret, String key3) throws Exception {
		return decrypt(secret, sEncryptKey1, sEncryptKey2, key3);
	}

	public static String decrypt(String secret, String key1, String key2,
			String key3) throws Exception {
		// A null or empty secret gives null rather than an exception.
		if (secret == null || secret.length() <= 0) {
			return null;
		}
		if (key1 == null
				|| key1.length() < 1 || key2 == null || key2.length() < 1
				|| key3 == null || key3.length() < 1) {
			throw new Exception("3Des decrypt is less of key length 3");
		}

		if (key1.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key1.length()); i++) {
				sb.append("0");
			}
			key1 += sb.toString();
		}
		if (key2.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key2.length()); i++) {
				sb.append("0");
			}
			key2 += sb.toString();
		}
		if (key3.length() < 8) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key3.length()); i++) {
				sb.append("0");
			}
			key3 += sb.toString();
		}
		byte[] sourceBytes = Base64.decode(secret, 0);

		// Key order is reversed relative to encrypt: key3 first, key1 last.
		byte[] result = decryptEncode(sourceBytes, key3);
		result = decryptEncode(result, key2);
		result = decryptEncode(result, key1);

		try {
			// Returns null only if the UTF-8 conversion throws.
			return new String(result, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Mirror of encryptEncode for one decryption pass, with the same single retry.
	 */
	private static byte[] decryptEncode(byte[] secretBytes, String key) {
		Encryptor encryptor = null;
		try {
			String keyUTF8 = new String(key.getBytes("UTF-8"));
			encryptor = new Encryptor(keyUTF8.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				encryptor = new Encryptor(key.getBytes("UTF-8"));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// Decrypt the bytes using key
		byte[] result = null;
		try {
			result = encryptor.decrypt(secretBytes);
		} catch (Exception e) {
			e.printStackTrace();
			result = encryptor.decrypt(secretBytes);
		}
		return result;
	}
}
