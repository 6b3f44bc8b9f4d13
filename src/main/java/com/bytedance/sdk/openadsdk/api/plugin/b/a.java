package com.bytedance.sdk.openadsdk.api.plugin.b;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC/PKCS5Padding of the payload: the 32-character key text is the 32-byte key and the
 * 16-character salt text is the 16-byte IV. The cipher bytes are returned as hex text (c.a), like
 * the key and salt in front of them. Any failure is printed and gives null.
 */
public class a {

    /**
     * The key text must encode to 16, 24 or 32 bytes and the salt to 16, otherwise init throws and
     * null is returned. Example: 5 bytes of content pad to 16 cipher bytes, which give 32 hex
     * characters.
     */
    public static String a(String content, String salt, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(salt.getBytes(StandardCharsets.UTF_8)));
            return c.a(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
