/*
 * Source-only marker annotation with no members, discarded after compilation.
 */
package com.template.util.http.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloaderPriority {
}
