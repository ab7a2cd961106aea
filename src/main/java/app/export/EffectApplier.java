/*
 * Attaches the watermark to a video edit as a chain of back-to-back effect segments. Both add
 * methods first call prepareEffectFile. It empties the cache directory and unzips the color or
 * white watermark package chosen by the shell_use_color_watermark flag. The methods then add one
 * effect per segment, each pointing at the unpacked effect0.ofeffect file. Segment length follows
 * the same flag, and the returned id list lets callers remove the watermark later.
 */
package app.export;

import android.content.Context;
import android.text.TextUtils;

import app.logging.LogFacade;
import app.util3.FileUtil2;
import app.util3.SingletonHolder;
import app.util3.StorageManager;
import media.filter.session.EffectGroup;
import media.filter.session.FilterSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.config.manager.AppConfig;

public class EffectApplier {
    private static final String TAG = "MaskUtil";

    /**
     * getInstance goes through this holder, whose create() builds the instance with the default
     * constructor, so the two paths below are fixed when that constructor runs.
     */
    public static SingletonHolder<EffectApplier> FACTORY = new SingletonHolder<EffectApplier>() {
        @Override
        public EffectApplier create() {
            return new EffectApplier();
        }
    };

    public static EffectApplier getInstance() {
        return FACTORY.get();
    }

    /**
     * This is the cache subdirectory that extractEffectPackage empties and refills on every call;
     * effectFilePath names the file expected inside it.
     */
    public final String effectDir;
    public final String effectFilePath;

    public EffectApplier() {
        effectDir = StorageManager.getInstance().getCacheDir() + File.separator + "sodaEffect";
        effectFilePath = effectDir + File.separator + "effect0.ofeffect";
    }

    /**
     * Returns the ids of the added effects in time order. Segments run from 0 in fixed steps until
     * a segment starts past duration, so at least one is always added. With the white flag and
     * duration 13000 the segments are 0-6000, 6000-12000 and 12000-18000. Duration 12000 gives the
     * same three, because a start of 12000 is not past 12000.
     */
    public List<Integer> addWatermarkMasks(final FilterSession session, Context context, String nickNam, int duration) {
        List<Integer> effectIdList = new ArrayList<>();
        String maskPath = prepareEffectFile(context, nickNam);
        LogFacade.logWarn(TAG, "duration " + duration + " Path: " + maskPath);
        boolean colorWaterMask = AppConfig.d.b("shell_use_color_watermark", false);
        int maskEndTime = 0;
        if (colorWaterMask) {
            maskEndTime = 100000;
        } else {
            maskEndTime = 6000;
        }
        // A non-empty nickname gets the ID prefix; a null or empty one stays as it is and is
        // written below as empty text.
        if (!TextUtils.isEmpty(nickNam)) {
            nickNam = "NOIZZ ID:" + nickNam;
        }
        int maskStartTime = 0;
        boolean xEnable = true;
        while (true) {
            LogFacade.logWarn(TAG, "maskStartTime " + maskStartTime + " maskEndTime " + maskEndTime + " durationTime " + duration);
            final int effectId = session.addEffect(14, "-1");

            Map<String, Object> effectParams = new HashMap<>(2);
            // location alternates between the two corners for each segment
            effectParams.put("0:locationMode", xEnable ? 0 : 3);
            if (TextUtils.isEmpty(nickNam)) {
                effectParams.put("0:Text", "");
            } else {
                effectParams.put("0:Text", nickNam);
            }

            // Keys 1, 2 and 64 carry the effect file path, the text parameters and the start/end
            // pair for this segment.
            Map<Integer, Object> editParams = new HashMap<>(3);
            editParams.put(1, maskPath);
            editParams.put(2, effectParams);
            long[] times = new long[]{(long) maskStartTime, (long) maskEndTime};
            editParams.put(64, times);
            session.updateEffectParams(effectId, editParams);
            LogFacade.logWarn(TAG, "official watermark editTickerEffectId " + effectId + " startTime " + maskStartTime + " endTime " + maskEndTime);
            effectIdList.add(effectId);
            xEnable = !xEnable;

            if (colorWaterMask) {
                maskStartTime = maskEndTime;
                maskEndTime = maskStartTime + 100000;
            } else {
                maskStartTime = maskEndTime;
                maskEndTime = maskStartTime + 6000;
            }
            if (maskStartTime > duration) {
                break;
            }
        }
        return effectIdList;
    }

    /**
     * Uses the same segmenting as addWatermarkMasks, but on an EffectGroup with a double duration.
     * The first segment uses locationMode 3 rather than 0, and the nickname, even a null one, goes
     * straight into the text. A NaN duration fails the <= test, so only one segment is added.
     */
    public List<Integer> addOfficialWatermark(final EffectGroup effectGroup, Context context, String nickNam, double duration) {
        List<Integer> effectIdList = new ArrayList<>();
        String maskPath = prepareEffectFile(context, nickNam);
        LogFacade.logWarn(TAG, "addOfficialWaterMask begin nickNam=%s, duration=%.2f", nickNam, duration);
        boolean colorWaterMask = AppConfig.d.b("shell_use_color_watermark", false);
        int maskEndTime = 0;
        if (colorWaterMask) {
            maskEndTime = 100000;
        } else {
            maskEndTime = 6000;
        }
        if (!TextUtils.isEmpty(nickNam)) {
            nickNam = "NOIZZ ID:" + nickNam;
        }
        int maskStartTime = 0;
        boolean xEnable = true;
        while (true) {
            LogFacade.logWarn(TAG, "maskStartTime " + maskStartTime + " maskEndTime " + maskEndTime + " durationTime " + duration);
            final int editTickerEffectId = effectGroup.addEffect(14, "-1");

            Map<String, Object> params = new HashMap<>(2);
            params.put("0:locationMode", xEnable ? 3 : 0);
            params.put("0:Text", nickNam);

            Map<Integer, Object> trackEffect = new HashMap<>(3);
            trackEffect.put(1, maskPath);
            trackEffect.put(2, params);
            long[] times = new long[]{(long) maskStartTime, (long) maskEndTime};
            trackEffect.put(64, times);
            effectGroup.updateEffectParams(editTickerEffectId, trackEffect);
            LogFacade.logWarn(TAG, "official watermark editTickerEffectId " + editTickerEffectId + " startTime " + maskStartTime + " endTime " + maskEndTime);
            effectIdList.add(editTickerEffectId);
            xEnable = !xEnable;
            if (colorWaterMask) {
                maskStartTime = maskEndTime;
                maskEndTime = maskStartTime + 100000;
            } else {
                maskStartTime = maskEndTime;
                maskEndTime = maskStartTime + 6000;
            }
            if (!(maskStartTime <= duration)) {
                break;
            }
        }
        LogFacade.logWarn(TAG, "addOfficialWaterMask end nickNam=%s", nickNam);
        return effectIdList;
    }

    /**
     * Re-extracts the package on every call, so each watermark pass starts from a freshly unzipped
     * directory; the returned path is fixed and is not checked for existence.
     */
    public final String prepareEffectFile(Context context, String nickNam) {
        extractEffectPackage(context, nickNam);
        return effectFilePath;
    }

    public final void extractEffectPackage(Context context, String nickNam) {
        FileUtil2.deleteDirWithFile(new File(effectDir), false);
        String assetFileName_color = "colorWaterEffect.zip";
        String assetFileName_white = "waterEffect.zip";
        boolean colorWaterMask = AppConfig.d.b("shell_use_color_watermark", false);
        FileUtil2.copyAssetFileAndUnzip(context, colorWaterMask ? assetFileName_color : assetFileName_white, effectDir);
    }

}
