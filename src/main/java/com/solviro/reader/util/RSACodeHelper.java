package com.solviro.reader.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器的 RSA 公钥加密登录、注册、抽奖等参数。公钥是与书城服务器共用的设置，
 * 在 classpath 的 reader-keys.properties（rsa.public）里。密文为 RSA/ECB/PKCS1Padding，
 * 以不带填充的 URL 安全 Base64 输出，可直接放进表单或网址参数。
 */
public class RSACodeHelper {

    private PublicKey publicKey;

    public void initKey() {
        try {
            byte[] encoded = Base64.decode(EncrypAES.readKeySetting("rsa.public"), Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new IllegalStateException("bad rsa.public in reader-keys.properties", e);
        }
    }

    /**
     * 加密明文；须先调用 initKey()
     */
    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException("rsa encrypt failed", e);
        }
    }
}
