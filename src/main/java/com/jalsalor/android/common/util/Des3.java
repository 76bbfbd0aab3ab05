/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding. The key and IV are
 * rebuilt from the class constants on every call. Plaintext and key bytes are UTF-8, and the
 * ciphertext travels as Base64, so encode and decode reverse each other only while both sides use
 * the same key and IV.
 */
package com.jalsalor.android.common.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密工具类：DESede/CBC/PKCS5Padding，密文为Base64文本
 */
public class Des3 {
	// 密钥
	private final static String secretKey = "wjmt@jalsalor#2013$mobile";
	// 向量
	private final static String iv = "01234567";
	// 加解密统一使用的编码方式
	private final static String encoding = "utf-8";

	private static Key getKey() throws Exception {
		// DESedeKeySpec takes the first 24 bytes of the key material and throws if there are
		// fewer.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		return SecretKeyFactory.getInstance("desede").generateSecret(spec);
	}

	/**
	 * 3DES加密
	 */
	public static String encode(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv.getBytes(encoding)));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return java.util.Base64.getEncoder().encodeToString(encryptData);
	}

	/**
	 * 3DES解密
	 */
	public static String decode(String encryptText) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(iv.getBytes(encoding)));
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet; a
		// different key or damaged text surfaces as an exception from doFinal.
		byte[] decryptData = cipher.doFinal(java.util.Base64.getMimeDecoder().decode(encryptText));
		return new String(decryptData, encoding);
	}
}
