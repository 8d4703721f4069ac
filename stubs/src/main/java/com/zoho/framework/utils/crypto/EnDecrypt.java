// Stand-in for the maker's crypto utilities (no registry serves them): a way to encrypt and
// decrypt stored secrets (passwords, keys).
package com.zoho.framework.utils.crypto;

public interface EnDecrypt {

	public String encrypt(String plainText);

	public String decrypt(String cipherText);
}
