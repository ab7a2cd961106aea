package com.bi.minivideo.opt;

/**
 * The target of a draft's export: the exported file and the blur and watermark that it carries.
 */
public class ExposePrivate {
    public String dst = "";
    public float blurVideoRatio;
    public String blurEffectPath = "";
    public double waterMarkDuration;
}
