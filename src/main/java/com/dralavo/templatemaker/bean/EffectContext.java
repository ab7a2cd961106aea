package com.dralavo.templatemaker.bean;

/**
 * One effect added to a template session: its config, the input as the session took it, and where
 * it stands in the frame.
 */
public class EffectContext {
    public String processedInputPath;
    public EffectConfig config;
    public EffectWrapper wrapper;
}
