/*
 * Mutable holder that groups an effect's config, its wrapper and the processed input path.
 */
package com.ai.material.pro.bean;

public class EffectContext {
    public String processedInputPath;
    public EffectConfig config;
    public EffectWrapper wrapper;

}
