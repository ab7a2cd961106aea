/*
 * Plain data carrier for an export: inner and outer transforms plus an effect id and type.
 */
package com.ai.material.pro.bean;

public class ExportConfigEntity {
    public EffectTransformInfo in;
    public EffectTransformInfo out;
    public int effId;
    public String effType;

}
