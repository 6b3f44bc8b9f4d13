/*
 * Looks resources up by name and type in the context's own package. getIdentifier gives 0 for an
 * unknown name: the id getters return that 0, findDrawableId maps it to -1, and the value getters
 * pass it to Resources, which throws NotFoundException.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;

/**
 * 按名称查找资源（包名为 context.getPackageName()）
 */
public class ResourceHelper {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * @return drawable id, -1 when there is no drawable of that name
     */
    public static int findDrawableId(Context context, String name) {
        int id = getDrawableId(context, name);
        // E.g. a missing drawable name gives 0 from getIdentifier, which is returned as -1.
        return id == 0 ? -1 : id;
    }

    /**
     * 返回颜色值（不是 id）
     */
    public static int getColor(Context context, String name) {
        // Colors are resolved against the context's theme, so theme-dependent colors follow it.
        return context.getResources().getColor(getIdentifier(context, name, "color"), context.getTheme());
    }

    /**
     * 返回字符串内容（不是 id）
     */
    public static String getString(Context context, String name) {
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

}
