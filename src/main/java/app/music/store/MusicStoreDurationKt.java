/*
 * Formats a track's musicDuration as mm:ss, rounded to the nearest whole unit of 1000.
 */
package app.music.store;

import com.template.list.music.repo.MusicStoreInfoData;

import org.jetbrains.annotations.NotNull;

public final class MusicStoreDurationKt {
    @NotNull
    public static final String getDurationFormat(@NotNull MusicStoreInfoData musicInfo) {
        // Adding 500 rounds the value: 61499 gives 61, shown as 01:01, while 61500 gives 62, shown
        // as 01:02. Minutes are not capped, so 3600000 gives 60:00.
        return String.format("%02d:%02d",  Integer.valueOf(((musicInfo.musicDuration + 500) / 1000) / 60), Integer.valueOf(((musicInfo.musicDuration + 500) / 1000) % 60));
    }

    @NotNull
    public static String formatDuration(@NotNull MusicStoreInfoData music) {
        return getDurationFormat(music);
    }
}
