/*
 * Lazy singleton whose one method loads a class by name through a Context's class loader.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;

public class ClassUtils {

    private static volatile ClassUtils instance;

    private ClassUtils() {

    }

    public static ClassUtils getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field and the second null check under the lock
            // let only one instance be created across threads.
            synchronized (ClassUtils.class) {
                if (instance == null) {
                    instance = new ClassUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 用应用的 ClassLoader 按类名加载
     */
    public Class<?> loadClass(Context context, String name) throws ClassNotFoundException {
        // Unlike Class.forName, this does not run the class's static initializers.
        return context.getClassLoader().loadClass(name);
    }

}
