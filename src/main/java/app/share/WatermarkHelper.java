/*
 * Adds a repeating text watermark to an EffectGroup. It unpacks an effect archive from assets into
 * a cache folder. It then adds one effect per fixed-length time window, each carrying the effect
 * file path, the display text and its window, until a window ends past the duration. The effect
 * ids are returned in window order, and instances come from the factory holder through
 * getInstance.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import app.logging.LogFacade;
import app.util3.FileUtil2;
import app.util3.MimeTypes;
import app.util3.SingletonHolder;
import app.util3.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.effect.group.EffectGroup;

import tv.athena.config.manager.AppConfig;

public class WatermarkHelper {
    public static SingletonHolder<WatermarkHelper> factory = new SingletonHolder<WatermarkHelper>() {
        @Override
        public WatermarkHelper create() {
            return new WatermarkHelper();
        }
    };

    public final String effectDir;
    public final String effectFilePath;

    public WatermarkHelper() {
        // Both paths are fixed from the cache dir at construction. prepareEffect returns
        // effectFilePath whatever the archive holds, so the effect loads only if unpacking
        // produced that file.
        effectDir = StorageManager.getInstance().getCacheDir() + File.separator + "sodaEffect";
        effectFilePath = effectDir + File.separator + "effect0.ofeffect";
    }

    public static WatermarkHelper getInstance() {
        return factory.get();
    }


    public List<Integer> addOfficialWatermark(EffectGroup group, Context applicationContext, String nickname, double duration) {
        List<Integer> editTickerEffectIds = new ArrayList<>();
        // Unpacks the archive again on every call, before any effect is added.
        String effectPath = prepareEffect(applicationContext);
        LogFacade.logWarn("MaskUtil", "addOfficialWaterMask begin nickNam=%s, duration=%.2f", nickname, duration);
        int sha = 1;
        int counter = 6000;
        int tempily_begin = 0;
        int tempily_end = counter;
        String nickName = nickname;
        // A null or empty nickname is used as the text unchanged; any other nickname gets the
        // fixed prefix.
        if (!TextUtils.isEmpty(nickname)) {
            nickName = "NOIZZ ID:" + nickname;
        }
        // One 6-second watermark segment per pass, alternating location, until a segment ends past the duration
        while (true) {
            LogFacade.logWarn("MaskUtil", "maskStartTime " + tempily_begin + " maskEndTime "
                    + tempily_end + " durationTime " + duration);
            int editTickerEffectId = group.addEffect(14, "-1");
            HashMap<String, Object> effect = new HashMap<>(2);
            // sha starts at 1 and flips after each window, so the first window uses location 0,
            // the second 3, and so on alternately.
            effect.put("0:Location", sha != 0 ? 0 : 3);
            effect.put("0:Text", nickName);
            Map<Integer, Object> edits = new HashMap<>(3);
            edits.put(1, effectPath);
            edits.put(2, effect);
            // The window bounds are in the same units as duration and counter.
            long[] duration_point = new long[]{tempily_begin, tempily_end};
            edits.put(64, duration_point);
            group.setEffectParams(editTickerEffectId, edits);
            LogFacade.logWarn("MaskUtil",
                    "official watermark editTickerEffectId " + editTickerEffectId + " startTime " + tempily_begin + " endTime " + tempily_end);

            editTickerEffectIds.add(editTickerEffectId);
            sha ^= 1;
            // The check runs after each add, so at least one window is always added. Example:
            // duration 15000 gives 0-6000, 6000-12000 and 12000-18000, then stops because 18000 >
            // 15000. Duration 12000 also gives three windows, because 12000 <= 12000 continues.
            // Duration 0 gives a single window.
            if (!(tempily_end <= duration)) {
                break;
            }
            tempily_begin = tempily_end;
            tempily_end += counter;
        }

        LogFacade.logWarn("MaskUtil", "addOfficialWaterMask end nickNam=%s", nickName);
        return editTickerEffectIds;

    }

    /** Adds the official watermark over duration (ms); see {@link #addOfficialWatermark}. */
    public List<Integer> addWatermark(EffectGroup group, Context applicationContext, String nickname, int duration) {
        return addOfficialWatermark(group, applicationContext, nickname, duration);
    }

    public final void unpackWaterEffect(Context context) {
        MimeTypes.prepareDirectory(effectDir);
        // The config flag, false by default, decides which asset archive is unpacked; both
        // archives go into the same effectDir.
        if (AppConfig.INSTANCE.getBoolean("shell_use_noizz_watermark",false)){
            FileUtil2.copyAssetFileAndUnzip(context,"noizz_waterEffect.zip",effectDir);
        }else {
            FileUtil2.copyAssetFileAndUnzip(context,"waterEffect.zip",effectDir);
        }

    }

    public String prepareEffect(Context context) {
        unpackWaterEffect(context);
        return effectFilePath;
    }
}
