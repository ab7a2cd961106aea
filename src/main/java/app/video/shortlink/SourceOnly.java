/*
 * Empty annotation kept only in source, absent from compiled class files.
 */
package app.video.shortlink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnly {
}
