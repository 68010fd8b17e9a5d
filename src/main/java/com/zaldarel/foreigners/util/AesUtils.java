package com.zaldarel.foreigners.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
  private static final int BLOCK_SIZE = 16;
  private static final String PAD_CHAR = "0";

  /**
   * Decrypts a Base64 encoded dataString with the given key and iv.
   * The key is padded with "0" to a multiple of 16 characters.
   */
  public static String decrypt(String key, String iv,  String dataStringBase64) throws Exception {
    // Prepare key and iv in bytes
    key = padString(key, BLOCK_SIZE, PAD_CHAR);
    byte[] keyAsBytes = key.getBytes();
    byte[] ivAsBytes = iv.getBytes(Charset.defaultCharset());
    // Prepare data in bytes
    byte[] dataAsBytes = Base64.decode(
        dataStringBase64.getBytes(Charset.defaultCharset()), Base64.DEFAULT);
    // Start decryption
    byte[] decryptedDataAsBytes = crypt(keyAsBytes, ivAsBytes, dataAsBytes, Cipher.DECRYPT_MODE);
    String decryptedDataAsString;
    // Prepare decrypted data for string output and strip padding
    decryptedDataAsString = new String(decryptedDataAsBytes, "utf-8");
    // Removes every \0 in the result, including any that were in the original plaintext, not only
    // the trailing padding.
    decryptedDataAsString = decryptedDataAsString.replace("\0", "");
    return decryptedDataAsString;
  }

  /**
   * Encrypts the dataString with the given key and iv and returns it Base64 encoded.
   * The key is padded with "0" to a multiple of 16 characters.
   */
  public static String encrypt(String key, String iv, String dataString)
      throws Exception {
    // Pad dataString with \0 and prepare data in bytes
    byte[] dataAsBytes = dataString.getBytes("utf-8");
    dataAsBytes = Arrays.copyOf(dataAsBytes,
        (dataAsBytes.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE);
    // Prepare key and iv in bytes
    byte[] keyAsBytes = padString(key, BLOCK_SIZE, PAD_CHAR).getBytes();
    byte[] ivAsBytes = iv.getBytes(Charset.defaultCharset());
    byte[] encryptedDataAsBytes = crypt(keyAsBytes, ivAsBytes, dataAsBytes, Cipher.ENCRYPT_MODE);
    // Prepare encrypted data for string output
    byte[] dataAsBase64 = Base64.encode(encryptedDataAsBytes, Base64.DEFAULT);
    String dataAsBase64String = new String(dataAsBase64, Charset.defaultCharset());
    return dataAsBase64String;
  }

  /**
   * Base code for AES/CBC/NoPadding encryption and decryption used by this class.
   *
   * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
   */
  private static byte[] crypt(byte[] keyAsBytes, byte[] ivAsBytes, byte[] dataAsBytes, int mode)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {
    SecretKeySpec keySpec = new SecretKeySpec(keyAsBytes, "AES");
    IvParameterSpec ivSpec = new IvParameterSpec(ivAsBytes);
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(mode, keySpec, ivSpec);
    return cipher.doFinal(dataAsBytes);
  }

  /**
   * Helper method for static length padding
   */
  private static String padString(String padStringSource, int padLength, String padString) {
    StringBuilder padStringBuilder = new StringBuilder();
    String missingCharacterString;
    if(padStringSource.length() % padLength != 0){
      missingCharacterString = padStringSource;
      int i = 0;
      int fillup = padLength - (padStringSource.length() % padLength);
      while(i < fillup) {
        padStringBuilder.append(padString);
        i++;
      }
      missingCharacterString = missingCharacterString + padStringBuilder.toString();
      return missingCharacterString;
    }
    return padStringSource;
  }
}
