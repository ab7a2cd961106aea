package com.dralavo.templatemaker.bean;

import com.ai.material.pro.bean.EffectTransformInfo;

/**
 * One slot of a template session: an input (a picture or video path, or text for type 3), or an
 * effect with its input, and where the slot stands in the frame.
 */
public class EffectConfig {

    public final EffectTransformInfo inner;
    public final EffectTransformInfo outer;
    public final String inputPath;
    /**
     * 1 a picture, 2 a video, 3 text; 0 when not set.
     */
    public final int inputType;
    public final EffectItem item;

    private EffectConfig(Builder builder) {
        inner = builder.inner;
        outer = builder.outer;
        inputPath = builder.inputPath;
        inputType = builder.inputType;
        item = builder.item;
    }

    public static class Builder {
        private EffectTransformInfo inner;
        private EffectTransformInfo outer;
        private String inputPath;
        private int inputType;
        private EffectItem item;

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setInnerTransformInfo(EffectTransformInfo inner) {
            this.inner = inner;
            return this;
        }

        public Builder setOuterTransformInfo(EffectTransformInfo outer) {
            this.outer = outer;
            return this;
        }

        public Builder setEffectItem(EffectItem item) {
            this.item = item;
            return this;
        }

        public EffectConfig build() {
            return new EffectConfig(this);
        }
    }
}
