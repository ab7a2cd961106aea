/*
 * Builds two identical int tables indexed by DownloadState ordinal: NONE maps to 1, DOWNLOADING to
 * 2 and DOWNLOADED to 3. Both tables are sized from values().length when the class loads, and any
 * other constant's ordinal keeps the default 0.
 */
package app.camera.material;

import com.template.edit.videoeditor.component.camera.MaterialItemInfo;

/**
 * Ordinal lookup tables for branching on {@link MaterialItemInfo.DownloadState}.
 */
public final class DownloadStateSwitchMap {
    /**
     * Sized from the enum's current constants, so code that reads it still works if the enum's
     * constants are reordered.
     */
    public static final int[] $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState = new int[MaterialItemInfo.DownloadState.values().length];
    public static final int[] $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState$;

    static {
        MaterialItemInfo.DownloadState state = MaterialItemInfo.DownloadState.NONE;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState[state.ordinal()] = 1;
        MaterialItemInfo.DownloadState state1 = MaterialItemInfo.DownloadState.DOWNLOADING;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState[state1.ordinal()] = 2;
        MaterialItemInfo.DownloadState state2 = MaterialItemInfo.DownloadState.DOWNLOADED;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState[state2.ordinal()] = 3;
        // The second table is allocated only after the first is filled, and it reuses the same
        // three constants and codes.
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState$ = new int[MaterialItemInfo.DownloadState.values().length];
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState$[state.ordinal()] = 1;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState$[state1.ordinal()] = 2;
        $SwitchMap$com$template$edit$videoeditor$component$camera$MaterialItemInfo$DownloadState$[state2.ordinal()] = 3;
    }
}
