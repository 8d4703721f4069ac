// Stand-in for the maker's crypto utilities (no registry serves them): AES-GCM with a random
// 256-bit key kept in <server.home>/conf/endecrypt.key (made on first encryption, so the server
// and its tools share it). An encrypted value reads "ENC:" + Base64(IV + cipher text); a value
// without that prefix was stored in plain text and decrypts to itself.
package com.zoho.framework.utils.crypto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EnDecryptImpl implements EnDecrypt {

	static final String PREFIX = "ENC:";
	private static final int IV_LENGTH = 12;

	public String encrypt(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(true), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return PREFIX + Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	public String decrypt(String cipherText) {
		if (cipherText == null || !cipherText.startsWith(PREFIX)) {
			return cipherText;
		}
		try {
			byte[] in = Base64.getDecoder().decode(cipherText.substring(PREFIX.length()));
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(false), new GCMParameterSpec(128, in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("Decryption failed", e);
		}
	}

	private static synchronized SecretKeySpec key(boolean create) throws Exception {
		File file = new File(new File(System.getProperty("server.home", "."), "conf"), "endecrypt.key");
		if (!file.isFile()) {
			if (!create) {
				throw new IllegalStateException("No key file " + file.getAbsolutePath());
			}
			byte[] fresh = new byte[32];
			new SecureRandom().nextBytes(fresh);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Base64.getEncoder().encode(fresh));
			file.setReadable(false, false);
			file.setReadable(true, true);
		}
		byte[] raw = Base64.getDecoder().decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim());
		return new SecretKeySpec(Arrays.copyOf(raw, 32), "AES");
	}
}
