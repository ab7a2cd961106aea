/*
 * Holds the settings of one template session, built through the nested Builder. The constructor
 * takes the background id and path, addEffectConfig appends slots in call order, and patternId and
 * minVersion stay null unless set. build copies the slot list, so one builder can build several
 * configs.
 */
package com.dralavo.templatemaker.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a template session is opened with: the background video, its slots in order, and the
 * pattern it was made from with the lowest effect engine version that pattern needs.
 */
public class TemplateSessionConfig {

    public final long bgId;
    public final String bgPath;
    public final List<EffectConfig> effectConfigs;
    public final String patternId;
    public final String minVersion;

    private TemplateSessionConfig(Builder builder) {
        bgId = builder.bgId;
        bgPath = builder.bgPath;
        // The copy keeps a built config apart from its builder, so slots added after build reach
        // no earlier config. The wrapper makes any add or remove on the list throw
        // UnsupportedOperationException.
        effectConfigs = Collections.unmodifiableList(new ArrayList<>(builder.effectConfigs));
        patternId = builder.patternId;
        minVersion = builder.minVersion;
    }

    public static class Builder {
        private final long bgId;
        private final String bgPath;
        private final List<EffectConfig> effectConfigs = new ArrayList<>();
        private String patternId;
        private String minVersion;

        public Builder(long bgId, String bgPath) {
            this.bgId = bgId;
            this.bgPath = bgPath;
        }

        /**
         * Slots keep the order of the calls. A null or repeated config is stored as given.
         */
        public Builder addEffectConfig(EffectConfig config) {
            effectConfigs.add(config);
            return this;
        }

        public Builder patternId(String patternId) {
            this.patternId = patternId;
            return this;
        }

        public Builder minVersion(String minVersion) {
            this.minVersion = minVersion;
            return this;
        }

        public TemplateSessionConfig build() {
            return new TemplateSessionConfig(this);
        }
    }
}
