/*
 * A single string constant, wallpaper_group, whose value equals its own name.
 */
package com.welroza.stylish.name.dp.maker;

/**
 * Shared preference keys.
 */
public class Constant {

    public static final String wallpaper_group = "wallpaper_group";
}
