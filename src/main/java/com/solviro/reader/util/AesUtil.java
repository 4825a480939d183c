/*
 * Produces raw AES key bytes from a KeyGenerator set to 128 bits, returned as the encoded 16-byte
 * key.
 */
package com.solviro.reader.util;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AesUtil {

    public static final int KEY_SIZE = 128;
    public static final String ALGORITHM = "AES";
    public static final int CACHE_SIZE = 1024;


    /**
     * 获得密钥
     * @return
     * @throws Exception
     */
    public static byte[] getSecretKey() throws Exception{
        return getSecretKey(null);
    }

    /**
     * 获得密钥
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static byte[] getSecretKey(String privateKey) throws Exception{
        //1,初始化秘钥
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
        // A null or empty privateKey uses an unseeded SecureRandom. Otherwise the string's bytes,
        // in the platform default charset, seed it.
        kg.init(KEY_SIZE, privateKey == null || "".equals(privateKey) ? new SecureRandom() : new SecureRandom(privateKey.getBytes()));
        SecretKey sk = kg.generateKey();
        return sk.getEncoded();
    }


}
