/*
 * Int codes stored in EffectConfig.inputType; NONE (0) is the Builder's default.
 */
package com.ai.material.pro.bean;

public interface EffectInputType {

    int NONE = 0;

    int IMAGE = 1;

    int VIDEO = 2;


    int TEXT = 3;


}
