/*
 * Holds the settings for a title-bar right button in public fields that are set directly.
 * CommonTitleFragment.setRightButton reads img, title and color. @Keep stops code shrinking from
 * removing or renaming the class and its members.
 */
package com.template.webview.title;

import androidx.annotation.Keep;

@Keep
public class RightBtnInfo {
    public static String STYLE_TASK = "task";
    public static String STYLE_TASK_DEFAULT = "task_default";

    public String badge;
    public String title;
    public String img;

    public String style;

    public int icon;

    public int identifier;

    public int color;

    public String textColor;

    public int width;

    public boolean selected;

    public boolean selectable;

    /**
     * By default a button is enabled and not hidden.
     */
    public boolean enable = true;

    public boolean hidden = false;

    public boolean changeColor = false;

    public int rightBarItemImgStyle;

    @Override
    public String toString() {
        // Lists only some of the fields.
        return "[ identifier = " + identifier + ", icon = " + icon + ", title = " + title
                + ", badge = " + badge + ", selected =" + selected
                + ", selectable =" + selectable + ", img =" + img + ", stype" + style + "]";
    }
}
