package com.ai.material.pro.bean;

/**
 * An effect that the pro editor session has put on the timeline; EffectContext ties it to the
 * config it was made from.
 */
public class EffectWrapper {
}
