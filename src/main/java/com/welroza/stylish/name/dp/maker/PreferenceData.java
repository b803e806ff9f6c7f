/*
 * Static helpers over the app's default SharedPreferences that store a wallpaper group index, an
 * image-saved flag and a first-time demo flag. Each setter commits synchronously. When a key is
 * absent the getters return 0, false and true.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setWallpapersGroup(Context ctx, int pos) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(Constant.wallpaper_group, pos);

        // commit writes synchronously and returns whether it succeeded, but the result is not
        // used.
        editor.commit();
    }

    public static int getWallpapersGroup(Context ctx) {
        return getSharedPreferences(ctx).getInt(Constant.wallpaper_group, 0);
    }

    public static void setImageSavedValue(Context ctx, boolean saved) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("isSaved", saved);
        editor.commit();
    }

    public static boolean getImageSavedValue(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("isSaved", false);
    }

    public static void setDemo(Context ctx, Boolean demo) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("firstTime", demo);
        editor.commit();
    }

    /**
     * This stays true until setDemo(false) has been stored under "firstTime".
     */
    public static Boolean getDemo(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("firstTime", true);
    }
}
