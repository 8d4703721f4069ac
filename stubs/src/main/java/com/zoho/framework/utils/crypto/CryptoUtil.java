// Stand-in for the maker's crypto utilities (no registry serves them): encrypts and decrypts
// stored secrets through the installed EnDecrypt (EnDecryptImpl unless another is set).
package com.zoho.framework.utils.crypto;

public class CryptoUtil {

	private static volatile EnDecrypt instance;

	public static void setEnDecryptInstance(EnDecrypt enDecrypt) {
		instance = enDecrypt;
	}

	public static String encrypt(String plainText) {
		return get().encrypt(plainText);
	}

	public static String decrypt(String cipherText) {
		return get().decrypt(cipherText);
	}

	private static EnDecrypt get() {
		EnDecrypt e = instance;
		if (e == null) {
			e = new EnDecryptImpl();
			instance = e;
		}
		return e;
	}
}
