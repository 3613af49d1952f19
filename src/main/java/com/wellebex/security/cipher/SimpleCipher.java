package com.wellebex.security.cipher;

import com.wellebex.codec.util.Cipher;

/**
 * 以 16 字符密钥做对称加解密（与协议层的 Cipher 相同算法），用于 Level2 校验中加密用户标识
 */
public class SimpleCipher extends Cipher {

	public SimpleCipher(String key) {
		super(key);
	}
}
