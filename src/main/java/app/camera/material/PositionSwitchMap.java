/*
 * Maps each Position ordinal to a small code: LEFT to 1, CENTER to 2 and RIGHT to 3. The table is
 * sized and filled once when the class loads, and any other ordinal reads 0.
 */
package app.camera.material;

import com.template.edit.videoeditor.component.camera.MaterialItemDecoration;

/**
 * Ordinal lookup table for branching on {@link MaterialItemDecoration.Position}.
 */
public final class PositionSwitchMap {
    public static final int[] $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemDecoration$Position = new int[MaterialItemDecoration.Position.values().length];

    static {
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemDecoration$Position[MaterialItemDecoration.Position.LEFT.ordinal()] = 1;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemDecoration$Position[MaterialItemDecoration.Position.CENTER.ordinal()] = 2;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemDecoration$Position[MaterialItemDecoration.Position.RIGHT.ordinal()] = 3;
    }
}
