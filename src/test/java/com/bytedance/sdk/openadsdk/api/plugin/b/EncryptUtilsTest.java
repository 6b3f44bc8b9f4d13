/*
 * Checks EncryptUtils by decrypting its output independently. The first test rebuilds the key, IV
 * and ciphertext from the message string and expects the original JSON back. The second pins how
 * empty and null inputs pass through.
 */
package com.bytedance.sdk.openadsdk.api.plugin.b;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Robolectric supplies a working org.json, which the plain unit-test Android jar only stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void encryptJsonDecryptsBackWithTheSwappedKey() throws Exception {
        JSONObject payload = new JSONObject().put("uid", "10001").put("event", "登录");
        JSONObject wrapped = EncryptUtils.encryptJson(payload);
        assertEquals(3, wrapped.getInt("cypher"));

        String message = wrapped.getString("message");
        assertEquals("3", message.substring(0, 1));
        // The layout checked is a leading 3, then a 32-character key, a 16-character IV and hex
        // ciphertext.
        String key = message.substring(1, 33);
        String salt = message.substring(33, 49);
        // The cipher key is the stored key with its halves swapped: the first 16 characters move
        // after the last 16.
        String swappedKey = key.substring(16) + key.substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(swappedKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(salt.getBytes(StandardCharsets.UTF_8)));
        String hex = message.substring(49);
        byte[] cipherText = new byte[hex.length() / 2];
        for (int i = 0; i < cipherText.length; i++) {
            // Each pair of hex digits is one byte: for example, 0f gives 15 and ff gives -1 after
            // the byte cast.
            cipherText[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        assertEquals(payload.toString(), new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8));
    }

    @Test
    public void emptyAndNullInputsAreNotEncrypted() {
        assertEquals("", EncryptUtils.encrypt(""));
        assertNull(EncryptUtils.encrypt(null));
        // A null object still yields a JSONObject, just one with no keys.
        assertEquals(0, EncryptUtils.encryptJson(null).length());
    }
}
