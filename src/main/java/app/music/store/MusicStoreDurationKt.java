package app.music.store;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class MusicStoreDurationKt {
    @NotNull
    public static final String getDurationFormat(@NotNull MusicStoreInfoData musicInfo) {
        // Adding 500 rounds milliseconds to the nearest second: 61500 becomes 62 s, printed as
        // 01:02.
        return String.format("%02d:%02d",  Arrays.copyOf(new Object[]{Integer.valueOf(((musicInfo.musicDuration + 500) / 1000) / 60), Integer.valueOf(((musicInfo.musicDuration + 500) / 1000) % 60)}, 2));
    }

    @NotNull
    public static String formatDuration(@NotNull MusicStoreInfoData music) {
        return getDurationFormat(music);
    }
}
