/*
 * Builds a string of i characters, each picked at random from letters and digits with Math.random.
 */
package com.ralrivel.drm.internal;

public final class RandomText {
    public static String randomString(int i) {
        byte[] bArr = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Truncating 62 times a value in [0,1) gives 0-61: 0-25 map to lowercase, 26-51 to
            // uppercase and 52-61 to digits.
            byte b = (byte) (62.0d * Math.random());
            if (b < (byte) 26) {
                b += (byte) 97;
            } else if (b < (byte) 52) {
                b -= 26;
                b += 65;
            } else {
                b -= 52;
                b += 48;
            }
            bArr[i2] = b;
        }
        return new String(bArr);
    }
}
