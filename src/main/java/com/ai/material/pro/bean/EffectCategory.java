package com.ai.material.pro.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One category of the pro editor's effects, as the server lists it: its name, the effect type that
 * its items carry and the action that they take.
 */
@Keep
public class EffectCategory implements Serializable {
    public String name;
    public String type;
    public int actionType;
}
