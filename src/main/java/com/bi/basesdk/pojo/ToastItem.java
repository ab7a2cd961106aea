package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A toast that the server asks to show with a material.
 */
@Keep
public class ToastItem implements Serializable {
    /** What the toast offers, such as "goods" or "external_ad". */
    public String type;
}
