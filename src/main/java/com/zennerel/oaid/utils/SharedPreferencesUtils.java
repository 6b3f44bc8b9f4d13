/*
 * Stores and reads single values in a named private SharedPreferences file, picking the typed
 * accessor from the runtime class name of the value or default, so boxed String, Integer, Boolean,
 * Float and Long are handled.
 */
package com.zennerel.oaid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * 保存缓存数据
     */
    public static void saveCacheData(Context context, String fileName, String key, Object value) {
        // A null value throws NullPointerException here; other types match no case and nothing is
        // written.
        String typeName = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        switch (typeName) {
            default:
                break;
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Integer":
                editor.putInt(key, (Integer) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "Float":
                editor.putFloat(key, (Float) value);
                break;
            case "Long":
                editor.putLong(key, (Long) value);
                break;
        }
        // commit writes synchronously on the calling thread and its result is dropped; an
        // unmatched type still commits an empty edit.
        editor.commit();
    }

    /**
     * 加载缓存数据
     */
    public static Object loadCacheData(Context context, String fileName, String key, Object defaultValue) {
        // defaultValue must be non-null because its class picks the getter; e.g. a default of 0
        // autoboxes to Integer and calls getInt.
        String typeName = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        switch (typeName) {
            default:
                break;
            case "String":
                // If the stored value has a different type than the default, SharedPreferences
                // throws ClassCastException rather than returning the default.
                return (sharedPreferences.getString(key, (String) defaultValue));
            case "Integer":
                return (sharedPreferences.getInt(key, (Integer) defaultValue));
            case "Boolean":
                return (sharedPreferences.getBoolean(key, (Boolean) defaultValue));
            case "Float":
                return (sharedPreferences.getFloat(key, (Float) defaultValue));
            case "Long":
                return (sharedPreferences.getLong(key, (Long) defaultValue));
        }
        // Reached only for other default types such as Double, which come back unchanged without
        // reading the file.
        return defaultValue;
    }

}
