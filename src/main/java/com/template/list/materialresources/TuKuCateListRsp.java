/*
 * Serializable response holding a list of TuKuCate entries, each pairing an integer id with a
 * name.
 */
package com.template.list.materialresources;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TuKuCateListRsp implements Serializable {

    public List<TuKuCate> list;

    @Keep
    public static class TuKuCate implements Serializable{
        public int id;
        public String name;
    }

}
