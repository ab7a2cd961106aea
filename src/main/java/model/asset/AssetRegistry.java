/*
 * Holds one shared, insertion-ordered map from string keys to string values. It can be reached
 * statically or through the Companion instance, whose getter simply calls the static one.
 */
package model.asset;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class AssetRegistry {

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Map<String, String> getNormalAssetMap() {
            return AssetRegistry.getNormalAssetMap();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final Map<String, String> normalAssetMap = new LinkedHashMap<>();

    /**
     * Returns the shared map itself, so any change one caller makes is visible to every other
     * caller.
     */
    public static final Map getNormalAssetMap() {
        return normalAssetMap;
    }
}
