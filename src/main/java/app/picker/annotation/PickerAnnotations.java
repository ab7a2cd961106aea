/*
 * Holds two source-retained annotations that mark int values as resource types or action types.
 */
package app.picker.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PickerAnnotations {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}
}
