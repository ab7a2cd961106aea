// Stand-in for the Smaato ad SDK's start settings (com.smaato.sdk.core.Config): ad networks are not
// rebuilt; the settings are only held.
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

public final class Config {
    public final boolean httpsOnly;
    public final boolean loggingEnabled;
    public final LogLevel logLevel;

    private Config(Builder builder) {
        httpsOnly = builder.httpsOnly;
        loggingEnabled = builder.loggingEnabled;
        logLevel = builder.logLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean httpsOnly = true;
        private boolean loggingEnabled;
        private LogLevel logLevel = LogLevel.DEBUG;

        public Builder setHttpsOnly(boolean httpsOnly) {
            this.httpsOnly = httpsOnly;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
