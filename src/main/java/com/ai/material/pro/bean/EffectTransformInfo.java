/*
 * Places a layer by its centre x and y, annotated to the 0–1 range, plus a scale and a rotation;
 * the defaults are centred, unscaled and unrotated. The float[] constructor and toArrays() use the
 * same order (x, y, scale, rotate), so an array from one can be passed to the other.
 */
package com.ai.material.pro.bean;

import androidx.annotation.FloatRange;

import java.security.InvalidParameterException;

import androidx.annotation.NonNull;

public class EffectTransformInfo {

    @FloatRange(from = 0, to = 1)
    public float x = 0.5f;

    @FloatRange(from = 0, to = 1)
    public float y = 0.5f;
    public float scale = 1f;
    public float rotate = 0f;

    public EffectTransformInfo() {
    }

    /**
     * A null source leaves the defaults 0.5, 0.5, 1, 0 in place instead of failing.
     */
    public EffectTransformInfo(EffectTransformInfo source) {
        if (source != null) {
            this.x = source.x;
            this.y = source.y;
            this.scale = source.scale;
            this.rotate = source.rotate;
        }

    }

    /**
     * Throws InvalidParameterException unless exactly four values are given; the values themselves
     * are not range-checked.
     */
    public EffectTransformInfo(float[] info) {
        if (info == null || info.length != 4) {
            throw new InvalidParameterException("data is null or the length of data is not equal to 4");
        }
        this.x = info[0];
        this.y = info[1];
        this.scale = info[2];
        this.rotate = info[3];
    }


    public float[] toArrays() {
        return new float[]{x, y, scale, rotate};
    }

    @NonNull
    @Override
    public String toString() {
        return "EffectTransformInfo{" +
                "x=" + x +
                ", y=" + y +
                ", scale=" + scale +
                ", rotate=" + rotate +
                '}';
    }
}
