package com.template.edit.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 素材填写表达的item
 */
@Keep
public class MaterialFormItem implements Serializable {
    public String color;  // 素材颜色描述

    public String bgcolor; //样例中的背景色

    public int tilt;   //倾斜角度默认0

    public String type; //FormType

    public String label;  //标签

    public int length; //對於文字長度 圖片則代表幾張圖

    public String printhit; // 打印提示

    public int page;

    public String id;  // 对应id

    public String ratio; //比例

    public String position; //位置

    public String templateimg; //样例图url

    public List<SelectChose> chose;  //选择项
}
