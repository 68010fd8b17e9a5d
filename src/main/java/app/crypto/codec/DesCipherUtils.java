/*
 * Encrypts and decrypts with triple DES in CBC mode with PKCS5 padding, taking the key from a
 * string's bytes and the IV bytes from HomeContract.createIv. The byte-level methods log failures
 * and return null. The string methods add Base64 on the outside and turn any exception into null
 * without logging.
 */
package app.crypto.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DesCipherUtils {
	/**
	 * Read by both byte-level methods each time they create a Cipher.
	 */
	public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	private static final Logger LOGGER = Logger.getLogger(DesCipherUtils.class.getName());

	public static String decryptToString(String key, String data, String iv) {
		try {
			byte[] byteData = Base64Codec.decode(data);
			byte[] decryptBytes = decryptBytes(key, byteData, iv);

			// Uses the platform default charset; if decryptBytes returns null, this line throws,
			// and the catch turns that into null.
			return new String(decryptBytes);

		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] decryptBytes(String key, byte[] data, String iv) {
		try {
			// The key string's default-charset bytes become the DESede key, so a length the cipher
			// rejects fails in init and ends in null.
			byte[] keyBytes = key.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
			Cipher decryptCipher = Cipher.getInstance(TRANSFORMATION);
			decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(HomeContract.createIv(decryptCipher, iv)));

			return decryptCipher.doFinal(data);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Decryption failed", e);
			return null;
		}
	}

	public static String encryptToBase64(String key, String clear, String iv) {
		try {
			byte[] encryptBytes = encryptBytes(key, clear.getBytes(), iv);

			return Base64Codec.encode(encryptBytes);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encryptBytes(String key, byte[] data, String iv) {
		try {
			byte[] keyBytes = key.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
			Cipher encrypCipher = Cipher.getInstance(TRANSFORMATION);
			encrypCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(HomeContract.createIv(encrypCipher, iv)));

			return encrypCipher.doFinal(data);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Encryption failed", e);
			return null;
		}
	}

}
