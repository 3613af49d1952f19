package com.wellebex.codec.util;

import java.nio.charset.Charset;

import javax.crypto.spec.SecretKeySpec;

/**
 * 登录信息加解密: AES/ECB/PKCS5Padding. The key text is taken as UTF-8 bytes, cut or
 * zero-padded to 16 bytes. A null key makes every call fail.
 */
public class Cipher {
	private SecretKeySpec key;

	public Cipher(String key) {
		if (key != null) {
			byte[] raw = new byte[16];
			byte[] b = key.getBytes(Charset.forName("UTF-8"));
			System.arraycopy(b, 0, raw, 0, Math.min(b.length, raw.length));
			this.key = new SecretKeySpec(raw, "AES");
		}
	}

	/**
	 * @return the encrypted bytes, or null on failure
	 */
	public byte[] encrypt(byte[] data) {
		return run(javax.crypto.Cipher.ENCRYPT_MODE, data);
	}

	/**
	 * @return the decrypted bytes, or null on failure
	 */
	public byte[] decrypt(byte[] data) {
		return run(javax.crypto.Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, key);
			return c.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
