/*
 * Converts the store's wire responses (music lists, search results, menus) into MusicListData,
 * MusicItem and MusicCategory objects. A single shared Converter instance holds all the mapping;
 * the from* methods check their argument and then delegate element-wise to toMusicItems and
 * toCategories, which in turn build items through toMusicItem.
 */
package app.music.biz;

import com.bi.musicstore.music.MusicCategory;
import com.bi.musicstore.music.MusicItem;
import com.bi.musicstore.music.MusicListData;
import com.bi.musicstore.music.ZCOMM.Music;
import com.bi.musicstore.music.ZCOMM.MusicListRsp;
import com.bi.musicstore.music.ZCOMM.MusicMenu;
import com.bi.musicstore.music.ZCOMM.MusicMenuRsp;
import com.bi.musicstore.music.ZCOMM.SearchMusicRsp;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MusicMapper {
    @NotNull
    public static final Converter converter = new Converter(null);

    public static final class Converter {
        public Converter() {
        }

        /**
         * The marker argument is accepted and ignored; the shared converter above is built through
         * this constructor with null.
         */
        public Converter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final MusicListData fromMusicListRsp(@NotNull MusicListRsp musicListRsp) {
            Intrinsics.checkNotNullParameter(musicListRsp, "rsp");
            long nextId = musicListRsp.lNextId;
            // The fourth argument is true exactly when lNextId is negative, e.g. -1 gives true and
            // 20 gives false; the second argument is always 0.
            return new MusicListData(toMusicItems(musicListRsp.vMusic), 0, nextId, nextId < 0);
        }

        @NotNull
        public final MusicListData fromSearchMusicRsp(@NotNull SearchMusicRsp searchMusicRsp) {
            Intrinsics.checkNotNullParameter(searchMusicRsp, "rsp");
            // Search results always pass next id 0 and true for the flag, whatever the response
            // holds.
            return new MusicListData(toMusicItems(searchMusicRsp.vMusic), 0, 0L, true);
        }

        @NotNull
        public final List<MusicCategory> fromMusicMenuRsp(@NotNull MusicMenuRsp musicMenuRsp) {
            Intrinsics.checkNotNullParameter(musicMenuRsp, "rsp");
            return toCategories(musicMenuRsp.vMenu);
        }

        /**
         * A null list gives null rather than an empty list, unlike toCategories; null entries are
         * dropped, so the result can be shorter than the input.
         */
        public final List<MusicItem> toMusicItems(List<? extends Music> list) {
            if (list != null) {
                ArrayList<MusicItem> musicItems = new ArrayList<>();
                for (Music music : list) {
                    MusicItem item = MusicMapper.converter.toMusicItem(music);
                    if (item != null) {
                        musicItems.add(item);
                    }
                }
                return musicItems;
            }
            return null;
        }

        public final List<MusicCategory> toCategories(List<? extends MusicMenu> list) {
            if (list != null) {
                ArrayList<MusicCategory> categories = new ArrayList<>();
                for (MusicMenu musicMenu : list) {
                    // Each menu entry maps to a category of its type, name and icon, in input
                    // order.
                    categories.add(new MusicCategory(musicMenu.iType, musicMenu.sName, musicMenu.sIcon));
                }
                return categories;
            }
            return new ArrayList<>();
        }

        /**
         * A null music gives null; otherwise the fields are copied one by one, and MusicItem
         * fields not listed here keep their defaults.
         */
        public final MusicItem toMusicItem(Music music) {
            if (music == null) {
                return null;
            }
            MusicItem musicItem = new MusicItem();
            musicItem.id = music.lId;
            musicItem.name = music.sName;
            musicItem.singer = music.sSinger;
            musicItem.musicUrl = music.sMusicUrl;
            musicItem.musicSize = music.iSize;
            musicItem.musicMd5 = music.sMD5;
            musicItem.imgUrl = music.sPicUrl;
            musicItem.musicDuration = music.iDuration;
            musicItem.beatConfigUrl = music.sSpectrum;
            musicItem.beatConfigMd5 = music.sSpectrumMD5;
            musicItem.lyricUrl = music.sLyricUrl;
            return musicItem;
        }
    }
}
