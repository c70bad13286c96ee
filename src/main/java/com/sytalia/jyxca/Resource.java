/*
 * Looks up string, array, drawable, integer, dimension and color resources by id through a context
 * stored by appStart. Each getter uses that context directly, so appStart must run first or the
 * call throws NullPointerException.
 */
package com.sytalia.jyxca;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 *@description:封装lib可以访问到res下的内容
 */
public class Resource {
    /**
     * Set only by appStart and shared by every getter.
     */
    private static Context mContext;

    public static void appStart(Context context){
        mContext = context;
    }

    public static String[] getStringArray(int id) {
        return mContext.getResources().getStringArray(id);
    }

    public static String getString(int id) {
        return mContext.getResources().getString(id);
    }

    public static Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    public static int getInteger(int id) {
        return mContext.getResources().getInteger(id);
    }

    public static float getDimension(int id) {
        return mContext.getResources().getDimension(id);
    }

    public static int getColor(int id) {
        return mContext.getResources().getColor(id);
    }
}
