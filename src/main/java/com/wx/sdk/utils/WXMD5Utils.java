/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns the digest as hex.
 */
package com.wx.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5, 32 位小写十六进制; "" on error
 */
public class WXMD5Utils {

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns each signed byte into 0..255, and %02x keeps leading zeros. Byte
                // -1 prints "ff" and byte 10 prints "0a", so the 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
