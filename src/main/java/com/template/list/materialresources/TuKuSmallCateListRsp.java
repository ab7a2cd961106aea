/*
 * Serializable response holding an int code, a message and a list of strings, all public fields
 * with no logic.
 */
package com.template.list.materialresources;

import java.io.Serializable;
import java.util.List;

/**
 * 拉取小类列表的请求回包
 */
public class TuKuSmallCateListRsp implements Serializable {

    public int code;
    public String msg;
    public List<String> list;
}
