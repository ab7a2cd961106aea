/*
 * Serializable page of TuKuDetail items, together with the total item count and the total page
 * count.
 */
package com.template.list.materialresources;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TuKuDetailRsp implements Serializable {

    public int totalCount;
    public int totalPageCount;
    public List<TuKuDetail> list;
}
