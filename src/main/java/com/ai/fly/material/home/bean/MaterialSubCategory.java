/*
 * Name and type of a category tab; it is Serializable so that a MaterialCategory can travel as an
 * Intent extra.
 */
package com.ai.fly.material.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialSubCategory implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
}
