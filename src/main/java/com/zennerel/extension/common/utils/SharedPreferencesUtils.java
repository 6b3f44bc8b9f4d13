/*
 * Saves and loads single values in a private preferences file named by the caller, choosing the
 * typed accessor from the runtime type of the value or default.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean, Long and String values; a load returns the type of its default.
 */
public class SharedPreferencesUtils {

    /**
     * 保存缓存数据
     */
    public static void saveCacheData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Values of other types, such as Integer or null, match no branch, so nothing is written,
        // yet commit still runs.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 加载缓存数据，没有时返回 def
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadCacheData(Context context, String fileName, String key, T def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object value = def;
        // A null default or an unsupported type skips the read and returns def itself; a stored
        // value of a different type makes the typed getter throw ClassCastException.
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof String) {
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }

}
