/*
 * Checks for classes and instantiates them by name through Class.forName, which also runs their
 * static initializers.
 */
package com.zennerel.extension.common.utils;

import java.lang.reflect.InvocationTargetException;

public class ReflectionUtils {

    /**
     * 类是否存在
     */
    public static boolean findClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 用无参构造创建实例
     */
    public static <T> T instantiateClassWithConstructor(String className, Class<T> type)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        Class<?> cls = Class.forName(className);
        // cast throws ClassCastException when the new instance is not a T.
        return type.cast(cls.getDeclaredConstructor().newInstance());
    }

}
