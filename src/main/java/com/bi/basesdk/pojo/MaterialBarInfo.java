package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The bar that a material's card shows.
 */
@Keep
public class MaterialBarInfo implements Serializable {
}
