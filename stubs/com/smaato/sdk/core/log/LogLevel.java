// Stand-in for the Smaato ad SDK's log level (com.smaato.sdk.core.log.LogLevel): ad networks are not
// rebuilt.
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG
}
