/*
 * Maps each Lifecycle.Event ordinal to a case number: 1 for ON_RESUME and 2 for ON_PAUSE. Every
 * other event keeps the array default of 0.
 */
package app.countdown;

import androidx.lifecycle.Lifecycle;

// Ordinal lookup table used to switch over lifecycle events
public final class LifecycleEventMap {
        public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

        static {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        }
    }
