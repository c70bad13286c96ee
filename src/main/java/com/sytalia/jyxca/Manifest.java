/*
 * Holds the JPUSH_MESSAGE permission name as a constant, in the layout of Android's
 * Manifest.permission.
 */
package com.sytalia.jyxca;

/**
 * @description：主项目可以访问 lib里定义的权限JPUSH_MESSAGE
 *
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sytalia.jyxca.permission.JPUSH_MESSAGE";
    }
}
