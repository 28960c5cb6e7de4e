/*
 * Encrypts and decrypts strings with one symmetric key and carries the ciphertext as single-line
 * Base64 text. Both public methods build a fresh cipher through the private helper.
 */
package com.wx.sdk.utils;

import android.util.Base64;

import com.wx.common.tools.LogTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding, key = the UTF-8 bytes of the 32-character key (AES-256), Base64 text
 * without line breaks. Both methods return "" on any error.
 */
public class AESUtils {

    /**
     * The text is encoded as UTF-8 before encryption. Even an empty string gives one 16-byte
     * padding block, so a successful result is never "".
     */
    public static String encryptData(String data, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogTools.e("AESUtils", "encrypt error: " + e);
            return "";
        }
    }

    /**
     * This reverses encryptData. A decoded length that is not a multiple of 16 bytes, or padding
     * that does not check out, makes doFinal throw, and the caller gets "".
     */
    public static String decryptData(String data, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            LogTools.e("AESUtils", "decrypt error: " + e);
            return "";
        }
    }

    /**
     * A new Cipher is made on every call, so calls share no cipher state. The key's UTF-8 bytes
     * are used as they are, so a key that is not 16, 24 or 32 bytes long fails at init.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
