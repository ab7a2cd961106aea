/*
 * Int codes for auto-rotate categories and orientations. The fields are static but not final, so
 * any code can reassign them.
 */
package com.template.util.image;

public class XuanImageViewSettings {
    public static int AUTO_ROTATE_CATEGORY_RESTORATION = 1;
    public static int AUTO_ROTATE_CATEGORY_MAGNETISM = 2;

    public static int ORIENTATION_PORTRAIT = 1;
    public static int ORIENTATION_LANDSCAPE = 2;
}
