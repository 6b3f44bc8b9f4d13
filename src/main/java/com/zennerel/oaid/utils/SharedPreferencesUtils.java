package com.zennerel.oaid.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Picks the SharedPreferences method from the value's simple class name; only boxed String,
 * Integer, Boolean, Float and Long are handled.
 */
public class SharedPreferencesUtils {

    /**
     * 保存缓存数据
     */
    public static void saveCacheData(Context context, String fileName, String key, Object obj) {
        // A null obj throws NullPointerException here; other types match no case and nothing is
        // written.
        String objName = obj.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        switch (objName) {
            default:
                break;
            case "String":
                editor.putString(key, (String) obj);
                break;
            case "Integer":
                editor.putInt(key, (Integer) obj);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) obj);
                break;
            case "Float":
                editor.putFloat(key, (Float) obj);
                break;
            case "Long":
                editor.putLong(key, (Long) obj);
                break;
        }
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    /**
     * 加载缓存数据
     */
    public static Object loadCacheData(Context context, String fileName, String key, Object obj) {
        String objName = obj.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        switch (objName) {
            default:
                break;
            case "String":
                return (sharedPreferences.getString(key, (String) obj));
            case "Integer":
                return (sharedPreferences.getInt(key, (Integer) obj));
            case "Boolean":
                return (sharedPreferences.getBoolean(key, (Boolean) obj));
            case "Float":
                return (sharedPreferences.getFloat(key, (Float) obj));
            case "Long":
                return (sharedPreferences.getLong(key, (Long) obj));
        }
        return obj;
    }

}
