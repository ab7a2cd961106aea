/*
 * Groups two nullness marker annotations, kept only in source and dropped at compile time, with an
 * empty marker interface.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ConfigMarkers {

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotNullMarker {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NullableMarker {

    }

    public interface Marker {

    }
}
