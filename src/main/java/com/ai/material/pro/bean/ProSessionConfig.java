/*
 * Holds the settings for one editing session: material id, pattern id, minimum version and an
 * input resource path. Builder's fields are public, so they can be assigned directly or through
 * its setters. build() copies them as they stand, with no checks, so any unset field stays null.
 * Only inputResourcePath stays writable after build.
 */
package com.ai.material.pro.bean;

/**
 * 编辑Session的配置
 */
public class ProSessionConfig {
    public final String materialId;
    public final String patternId;
    public final String minVersion;
    public String inputResourcePath;

    private ProSessionConfig(Builder builder) {
        materialId = builder.materialId;
        patternId = builder.patternId;
        minVersion = builder.minVersion;
        inputResourcePath = builder.inputResourcePath;
    }

    public static class Builder {
        public String materialId;
        public String patternId;
        public String minVersion;
        public String inputResourcePath;

        public ProSessionConfig build() {
            return new ProSessionConfig(this);
        }

        /**
         * Returns nothing, unlike the other setters, so it cannot sit in a call chain; call it as
         * its own statement.
         */
        public void inputResourcePath(String inputResourcePath) {
            this.inputResourcePath = inputResourcePath;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;

        }

        public Builder minVersion(String minVersion) {
            this.minVersion = minVersion;
            return this;

        }


        public Builder patternId(String patternId) {
            this.patternId = patternId;
            return this;

        }
    }
}
