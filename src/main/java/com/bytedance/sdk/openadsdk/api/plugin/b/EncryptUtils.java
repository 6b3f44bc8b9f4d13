package com.bytedance.sdk.openadsdk.api.plugin.b;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bytedance.JProtect;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Random values for the payload envelope built by encrypt. The key is 16 random bytes that must
 * encode to 32 characters, and the salt is 8 bytes that must encode to 16.
 */
public class EncryptUtils {
    
    private static final int KEY_LENGTH = 16;    // random bytes for the key
    private static final int SALT_LENGTH = 8;    // random bytes for the salt

    /**
     * Returns null unless the 16 random bytes encode to exactly 32 characters.
     */
    public static String generateKey() {
        String key = randomHex(KEY_LENGTH);
        return key != null && key.length() == 32 ? key : null;
    }
    
    // Moves the second half of a string of the given length in front of the first half
    public static String swapHalves(String s, int length) {
        if (s == null || s.length() != length) {
            return null;
        }
        // For length 32 the cut is at 16 and the halves trade places. For an odd length such as 5
        // the cut is at 2, so the longer 3-character tail moves to the front.
        int halfLength = length / 2;
        return s.substring(halfLength, length) + s.substring(0, halfLength);
    }
    
    public static String generateSalt() {
        String salt = randomHex(SALT_LENGTH);
        return salt != null && salt.length() == 16 ? salt : null;
    }

    /**
     * If filling or encoding throws, this returns null, which the length checks in generateKey and
     * generateSalt also reject.
     */
    public static String randomHex(int length)
    {
        SecureRandom random = new SecureRandom();
        try
        {
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            return c.a(bytes);
        }catch (Exception e) {
        }
        return null;
    }
    @Keep
    @JProtect
    public static String encrypt(String contentText)
    {
        // Null or empty input is returned as is, so null stays null.
        if (TextUtils.isEmpty(contentText))
        {
            return contentText;
        }

        String key = generateKey();

        String swappedKey = swapHalves(key , 32);
        String salt = generateSalt();
        // Layout is "3", then the 32-character key, then the 16-character salt, then the cipher
        // part. That part is built from the swapped key, not the key written in clear.
        return "3" + key + salt + ((swappedKey != null && salt != null) ? a.a(contentText , salt, swappedKey) : null);
    }
    @Keep
    @JProtect
    public static JSONObject encryptJson(JSONObject paramMap)
    {
        // A null map yields an empty object, never null.
        JSONObject contentJson = new JSONObject();
        if (paramMap == null)
        {
            return contentJson;
        }
        try
        {
            String value = EncryptUtils.encrypt(paramMap.toString());

            // "cypher" 3 marks an encrypted message. 0 means the message is the plain JSON text,
            // used when encryption gives an empty result or anything throws.
            if (!TextUtils.isEmpty(value))
            {
                contentJson.put("message", value);
                contentJson.put("cypher", 3);
            }
            else
            {
                contentJson.put("message", paramMap.toString());
                contentJson.put("cypher", 0);
            }
        }
        catch (Throwable e)
        {
            try
            {
                contentJson.put("message", paramMap.toString());
                contentJson.put("cypher", 0);
            }
            catch (Throwable t)
            {
            }
        }
        return contentJson;
    }
}
