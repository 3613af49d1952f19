/*
 * Wraps a DES key and runs each encrypt or decrypt through its own Cipher. Checked security
 * exceptions become IllegalStateException.
 */
package com.wellebex.hybrid.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单密钥 DES 加解密（Encrypt3Des 串联三个密钥使用）。密钥取前 8 个字节，不足 8 字节时抛出异常。
 * 出错时抛出非受检异常，解密失败（如填充错误）由调用方捕获后按明文处理。
 */
public class Encryptor {
	private static final String ALGORITHM = "DES";
	/**
	 * PKCS5 padding rounds the output up to a multiple of 8 bytes: 5 bytes in gives 8 out, and 8
	 * bytes in gives 16.
	 */
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private final SecretKeySpec mKey;

	public Encryptor(byte[] key) {
		mKey = new SecretKeySpec(key, 0, 8, ALGORITHM);
	}

	public byte[] encrypt(byte[] data) {
		return doFinal(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) {
		return doFinal(Cipher.DECRYPT_MODE, data);
	}

	private byte[] doFinal(int mode, byte[] data) {
		try {
			// A new Cipher on every call means no cipher state is shared between calls.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, mKey);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
