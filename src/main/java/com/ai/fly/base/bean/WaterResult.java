package com.ai.fly.base.bean;

import java.io.Serializable;

/**
 * The official watermark package the server offers: its name (the watermark's text), download url
 * and md5, under which the package is saved as md5.zip.
 */
public class WaterResult implements Serializable {
    public String name;
    public String url;
    public String md5;
}
