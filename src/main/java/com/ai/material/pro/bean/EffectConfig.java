/*
 * Describes one edited effect input: its kind, file path or text, the effect item applied, inner
 * and outer placement transforms and a cutout status. Instances come only from Builder, whose
 * build() fills in a placeholder effect item when none was set. Builder(EffectConfig) seeds a
 * builder from an existing config so that a changed copy can be built. Every field except
 * cutoutStatus is final after build.
 */
package com.ai.material.pro.bean;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.Arrays;

/**
 * 当前编辑的输入
 *
 */
public class EffectConfig {

    /**
     * Values for cutoutStatus; a status that is never set stays 0, which equals CO_STATUS_NONE.
     */
    public static final int CO_STATUS_NONE = 0;
    public static final int CO_STATUS_NEED = 1;
    public static final int CO_STATUS_NO_NEED = 2;

    public final EffectTransformInfo inner;
    public final EffectTransformInfo outer;

    final public String inputPath;


    final public String inputText;
    final public EffectItem item;
    final public int inputType;


    public int cutoutStatus;


    private EffectConfig(Builder builder) {
        inner = builder.inter;
        outer = builder.outer;
        inputPath = builder.inputPath;
        inputText = builder.inputText;
        inputType = builder.inputType;
        item = builder.item;
        cutoutStatus = builder.cutoutStatus;
    }


    public static class Builder {

        private String inputPath;

        private String inputText;

        private int inputType = EffectInputType.NONE;

        private EffectItem item;


        private int cutoutStatus;


        /**
         * Builder() leaves both of these null unless a setter provides them, so a config built
         * from a fresh builder can have null transforms.
         */
        private EffectTransformInfo inter;
        private EffectTransformInfo outer;

        public Builder() {

        }

        /**
         * The transforms are copied, so edits made here never reach the source config, and a null
         * source transform becomes a default one (0.5, 0.5, 1, 0); the effect item is shared, not
         * copied.
         */
        public Builder(EffectConfig effectConfig) {
            this.inputPath = effectConfig.inputPath;
            this.inputText = effectConfig.inputText;
            this.inputType = effectConfig.inputType;
            this.item = effectConfig.item;
            this.cutoutStatus = effectConfig.cutoutStatus;
            inter = new EffectTransformInfo(effectConfig.inner);
            outer = new EffectTransformInfo(effectConfig.outer);

        }


        public EffectConfig build() {

            //暂时简单器--未添加贴纸加一张默认的图片
            if (this.item == null) {
                // Placeholder item: flagged as supporting video with 1, and holding one image
                // input at "/default.png".
                EffectItem effectItem = new EffectItem();
                this.item = effectItem;
                effectItem.setSupportVideo(1);
                InputBean InputBean = new InputBean();
                InputBean.type = "image";
                InputBean.path = "/default.png";
                effectItem.setInputList(Arrays.asList(new InputBean[]{InputBean}));
            }

            return new EffectConfig(this);

        }

        public Builder setCutoutStatus(int cutoutStatus) {
            this.cutoutStatus = cutoutStatus;
            return this;
        }

        public Builder setEffectItem(EffectItem item) {
            this.item = item;
            return this;
        }

        /**
         * Keeps the given object itself, so later changes to it show in the built config; only
         * Builder(EffectConfig) makes copies.
         */
        public Builder setInnerTransformInfo(EffectTransformInfo inner) {
            this.inter = inner;
            return this;
        }

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setOuterTransformInfo(EffectTransformInfo outer) {
            this.outer = outer;
            return this;
        }

    }


}
