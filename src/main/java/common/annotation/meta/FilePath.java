package common.annotation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that stands for a file path.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface FilePath {
}
