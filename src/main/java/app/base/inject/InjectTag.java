package app.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于注入标注的注解
 */
@Retention(value=RetentionPolicy.SOURCE)
@Target(value={ElementType.PARAMETER, ElementType.FIELD})
public @interface InjectTag {
}
