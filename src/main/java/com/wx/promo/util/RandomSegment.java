/*
 * Builds a 6-character token, drawing each character independently and uniformly from the 36 in
 * CHARS with one shared Random. That gives 36^6 = 2,176,782,336 possible results, and repeats can
 * occur.
 */
package com.wx.promo.util;

import java.util.Random;

/**
 * 随机路径片段: 6 lowercase letters or digits
 */
public class RandomSegment {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    public static String generate() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
