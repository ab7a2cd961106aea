/*
 * Lookup table that maps each VideoEffectType ordinal to a small case number: NormalEffect maps to
 * 1, MergedVideoEffect to 2, and every other type stays at 0.
 */
package app.effect.target;

import com.ai.material.videoeditor3.timeline.TimelineConverter;

public final class EffectTypeSwitchMap {
    /**
     * The array has one slot per enum constant, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$ai$material$videoeditor3$timeline$TimelineConverter$VideoEffectType = new int[TimelineConverter.VideoEffectType.values().length];

    static {
        $SwitchMap$com$ai$material$videoeditor3$timeline$TimelineConverter$VideoEffectType[TimelineConverter.VideoEffectType.NormalEffect.ordinal()] = 1;
        $SwitchMap$com$ai$material$videoeditor3$timeline$TimelineConverter$VideoEffectType[TimelineConverter.VideoEffectType.MergedVideoEffect.ordinal()] = 2;
    }
}
