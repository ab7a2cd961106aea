package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The goods that a material is sold as.
 */
@Keep
public class GoodsExt implements Serializable {
    public long id;
    public int type;
    public String sku;
}
