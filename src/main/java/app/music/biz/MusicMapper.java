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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0004\u0018\u0000 \u00042\u00020\u0001:\u0001\u0004B\u0007¢\u0006\u0004\b\u0002\u0010\u0003¨\u0006\u0005"}, d2 = {"Lg/f/g/d;", "", "<init>", "()V", "a", "music_biugoRelease"}, mv = {1, 4, 2})
public final class MusicMapper {
    @NotNull
    public static final Converter converter = new Converter(null);

    @Metadata(d1 = {"\u0000B\n\u0000\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0019\u0010\u001aJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002¢\u0006\u0004\b\u0005\u0010\u0006J\u0015\u0010\b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0007¢\u0006\u0004\b\b\u0010\tJ\u001b\u0010\r\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\u0003\u001a\u00020\n¢\u0006\u0004\b\r\u0010\u000eJ'\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\u0011\u0018\u00010\u000b2\u000e\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u000f\u0018\u00010\u000bH\u0002¢\u0006\u0004\b\u0012\u0010\u0013J\u001b\u0010\u0015\u001a\u0004\u0018\u00010\u00112\b\u0010\u0014\u001a\u0004\u0018\u00010\u000fH\u0002¢\u0006\u0004\b\u0015\u0010\u0016J%\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u000e\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0017\u0018\u00010\u000bH\u0002¢\u0006\u0004\b\u0018\u0010\u0013¨\u0006\u001b"}, d2 = {"g/f/g/d$a", "", "Lcom/bi/musicstore/music/ZCOMM/MusicListRsp;", "rsp", "Lcom/bi/musicstore/music/MusicListData;", "c", "(Lcom/bi/musicstore/music/ZCOMM/MusicListRsp;)Lcom/bi/musicstore/music/MusicListData;", "Lcom/bi/musicstore/music/ZCOMM/SearchMusicRsp;", "f", "(Lcom/bi/musicstore/music/ZCOMM/SearchMusicRsp;)Lcom/bi/musicstore/music/MusicListData;", "Lcom/bi/musicstore/music/ZCOMM/MusicMenuRsp;", "", "Lcom/bi/musicstore/music/MusicCategory;", "e", "(Lcom/bi/musicstore/music/ZCOMM/MusicMenuRsp;)Ljava/util/List;", "Lcom/bi/musicstore/music/ZCOMM/Music;", "list", "Lcom/bi/musicstore/music/MusicItem;", "b", "(Ljava/util/List;)Ljava/util/List;", "music", "a", "(Lcom/bi/musicstore/music/ZCOMM/Music;)Lcom/bi/musicstore/music/MusicItem;", "Lcom/bi/musicstore/music/ZCOMM/MusicMenu;", "d", "<init>", "()V", "music_biugoRelease"}, mv = {1, 4, 2})
    public static final class Converter {
        public Converter() {
        }

        public Converter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final MusicListData fromMusicListRsp(@NotNull MusicListRsp musicListRsp) {
            Intrinsics.checkNotNullParameter(musicListRsp, "rsp");
            long j = musicListRsp.lNextId;
            return new MusicListData(toMusicItems(musicListRsp.vMusic), 0, j, j < 0);
        }

        @NotNull
        public final MusicListData fromSearchMusicRsp(@NotNull SearchMusicRsp searchMusicRsp) {
            Intrinsics.checkNotNullParameter(searchMusicRsp, "rsp");
            return new MusicListData(toMusicItems(searchMusicRsp.vMusic), 0, 0L, true);
        }

        @NotNull
        public final List<MusicCategory> fromMusicMenuRsp(@NotNull MusicMenuRsp musicMenuRsp) {
            Intrinsics.checkNotNullParameter(musicMenuRsp, "rsp");
            return toCategories(musicMenuRsp.vMenu);
        }

        public final List<MusicItem> toMusicItems(List<? extends Music> list) {
            if (list != null) {
                ArrayList<MusicItem> arrayList = new ArrayList<>();
                for (Music music : list) {
                    MusicItem item = MusicMapper.converter.toMusicItem(music);
                    if (item != null) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            }
            return null;
        }

        public final List<MusicCategory> toCategories(List<? extends MusicMenu> list) {
            if (list != null) {
                ArrayList<MusicCategory> arrayList = new ArrayList<>();
                for (MusicMenu musicMenu : list) {
                    arrayList.add(new MusicCategory(musicMenu.iType, musicMenu.sName, musicMenu.sIcon));
                }
                return arrayList;
            }
            return new ArrayList<>();
        }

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
