/*
 * Encrypts a UTF-8 string under RSA/ECB/PKCS1Padding with a public key given as Base64 text.
 * loadPublicKey decodes that text into an X.509 key spec and builds the key. encrypt then cuts the
 * plaintext into chunks of the cipher's block size, encrypts each with its own doFinal and joins
 * the outputs. Any failure is logged and gives null.
 */
package app.crypto.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.zaldarel.foreigners.util.ExceptionLogger;

public class RsaCipherUtils {

	public static final String KEY_ALGORITHM = "RSA";

	public static byte[] encrypt(String data, String publicKey) {
		byte[] cipherText = null;
            ByteArrayOutputStream outputStream = null;
        try {
            PublicKey publicK = loadPublicKey(KEY_ALGORITHM, publicKey);
            Cipher cipher = javax.crypto.Cipher.getInstance(KEY_ALGORITHM + "/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicK);
            byte[] plaintext = data.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            outputStream = new ByteArrayOutputStream();
            // Encrypt block by block, the last block may be shorter
            for (int j = 0; j < plaintext.length; j += blockSize) {
                // With a block size of 100 and 250 plaintext bytes, the chunks start at 0, 100 and
                // 200 with lengths 100, 100 and 50.
                outputStream.write(cipher.doFinal(plaintext, j, plaintext.length -j < blockSize ? plaintext.length - j :blockSize));
            }
            cipherText = outputStream.toByteArray();
        } catch (Exception e) {
            ExceptionLogger.e(e);
        }finally {
                if (outputStream != null) {
                        try {
						outputStream.close();
					} catch (IOException e) {
						ExceptionLogger.e(e);
					}
				}
        }
		return cipherText;
	}


    /**
     * Exceptions from building the key spec or the key propagate to the caller; encrypt catches
     * them.
     */
    public static PublicKey loadPublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException, Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

}
