/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex.
 */
package com.lorlavel.qclibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类，结果为32位小写十六进制字符串（存储的key及发送给服务器的密码都用这个格式）
 */
public class QCMD5Utils {

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte such as -1 into 255, and %02x pads it, so 10
                // prints as 0a and 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5和UTF-8在所有平台上都存在
            throw new RuntimeException(e);
        }
    }
}
