package com.solviro.reader.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 章节内容的 AES 解密（AES/ECB/PKCS5Padding）。基础密钥是与书城服务器共用的设置，
 * 在 classpath 的 reader-keys.properties（aes.key）里；每章的密钥由 ChapterDao 用它拼出。
 */
public class EncrypAES {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 基础密钥的字节
     */
    public static byte[] getKey() {
        return readKeySetting("aes.key").getBytes(Charset.forName("UTF-8"));
    }

    public static Key toKey(byte[] key) {
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static byte[] decrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 读 reader-keys.properties 中的一项密钥设置
     */
    static String readKeySetting(String name) {
        Properties properties = new Properties();
        try (InputStream in = EncrypAES.class.getClassLoader().getResourceAsStream("reader-keys.properties")) {
            if (in == null) {
                throw new IllegalStateException("reader-keys.properties not on the class path");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read reader-keys.properties", e);
        }
        String value = properties.getProperty(name);
        if (value == null) {
            throw new IllegalStateException("reader-keys.properties has no " + name);
        }
        return value.trim();
    }
}
