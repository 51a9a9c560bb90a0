/*
 * Returns the MD5 digest of a string as lowercase hex, or an empty string when the input is empty
 * or the algorithm is unavailable.
 */
package com.prirerex.tourism.visitor.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {


    public static String md5(String s) {
        // Null or empty input gives "", not the digest of an empty string.
        if (TextUtils.isEmpty(s) ) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            byte[] bytes = md.digest(s.getBytes());
            String result = "";
            for (byte b : bytes) {
                // & 0xff turns a signed byte such as -1 into 255 ("ff"). The value 10 gives "a",
                // which is padded to "0a", so each of the 16 bytes adds two characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                result += hex;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
