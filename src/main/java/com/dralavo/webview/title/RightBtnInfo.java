/*
 * A plain data holder for one right-side title-bar button, with public fields read and written
 * directly. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.dralavo.webview.title;

import androidx.annotation.Keep;

@Keep
public class RightBtnInfo {

    public int identifier;
    public int icon;
    public String title;
    public String badge;
    public String img;
    public boolean selected;
    public boolean selectable;
    /**
     * The defaults for a new instance are enabled and not hidden.
     */
    public boolean enable = true;
    public int color;
    /**
     * 是否隐藏
     */
    public boolean hidden = false;
    /**
     * 右侧按钮宽度
     */
    public int width;

    /**
     * 右侧按钮样式
     */
    public String style;

    public boolean changeColor = false;
    public String textColor;

    public static String STYLE_TASK = "task";
    public static String STYLE_TASK_DEFAULT = "task_default";

    public int rightBarItemImgStyle;

    @Override
    public String toString() {
        // Only some fields are listed; width, color, textColor and the flags after selectable are
        // left out.
        return "[ identifier = " + identifier + ", icon = " + icon + ", title = " + title + ", badge = " + badge + ", selected =" + selected + ", selectable =" + selectable + ", img =" + img + ", stype" + style + "]";
    }
}
