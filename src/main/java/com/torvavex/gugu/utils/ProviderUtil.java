/*
 * Builds the FileProvider authority: package name plus ".provider".
 */
package com.torvavex.gugu.utils;

import android.content.Context;

public class ProviderUtil {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
