/*
 * Serializable description of one expression category, read by Gson through @SerializedName. It
 * holds an id, a display name and two image URLs, one for the selected state and one for the
 * unselected state, and toString prints all four.
 */
package com.bi.minivideo.main.expression;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressionTypeInfo implements Serializable {
    @SerializedName("id")
    public String id;

    // 品类标题：爆笑、帅呆、精灵....
    @SerializedName("name")
    public String name;

    @SerializedName("imgUrlSelected")
    public String imgUrlSelected;

    @SerializedName("imgUrlUnSelected")
    public String imgUrlUnSelected;

    @Override
    public String toString() {
        return "ExpressionTypeInfo={"
                + "id=" + id
                + ", name=" + name
                + ", imgUrlSelected=" + imgUrlSelected
                + ", imgUrlUnSelected=" + imgUrlUnSelected
                + "}";
    }
}
