/*
 * Prepares a watermark effect on disk and attaches it to a video session as a chain of text
 * effects, each 6000 units long. getWaterEffectPath rebuilds the effect directory on every call:
 * it deletes it, copies the downloaded zip when present, unzips that or the bundled asset, and
 * returns a fixed effect file path. The two add methods then create one effect per window from 0
 * until the window start passes the duration, and return the created effect ids. A single shared
 * instance is reached through SingletonHolder.
 */
package app.mediastore;

import android.content.Context;
import android.text.TextUtils;

import com.ai.fly.base.R;
import com.ai.fly.base.bean.WaterResult;
import com.ai.fly.material.edit.WaterService;
import com.bi.basesdk.AppService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.BasicFileUtils;

import app.common.log.AppLogger;
import app.common.util.data.FileHelper;
import app.video.filter.session.EffectGroup;
import app.video.filter.session.FilterSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.core.axis.Axis;

public class WaterMaskUtil {

    public final String waterEffectDir;
    /**
     * A fixed path expected to exist after unzipping. Nothing here checks that it was actually
     * extracted.
     */
    public final String waterEffectFile;

    /**
     * Lazy holder behind getInstance. The constructor is public, so other instances can still be
     * created directly.
     */
    public static SingletonHolder<WaterMaskUtil> instanceHolder =new SingletonHolder<WaterMaskUtil>() {
        @Override
        public WaterMaskUtil create() {
            return new WaterMaskUtil();
        }
    };

    public static WaterMaskUtil getInstance(){
        return instanceHolder.get();
    }

    public WaterMaskUtil() {
        // The root directory comes from BasicConfig, which must be set up before the first
        // instance is built.
        waterEffectDir = BasicConfig.getInstance().getRootDir() +File.separator +"sodaEffect";
        waterEffectFile = waterEffectDir+File.separator+"effect0"+".ofeffect";
    }

    /**
     * 添加水印
     *
     *
     * @param session effect session
     * @return 待保存的水印 id 列表
     */
    public List<Integer> addOfficialWaterMask(EffectGroup session, Context context, String uid, double videoDuration) {

        // This call deletes and re-extracts the effect directory before any effect is added.
        String waterEffectPath = getWaterEffectPath(context);
        AppLogger.info("MaskUtil", "addOfficialWaterMask begin nickNam=%s, duration=%.2f", uid, videoDuration);

        List<Integer> tickerList = new ArrayList<>();
        WaterService waterService = Axis.Companion.getService(WaterService.class);
        WaterResult curWaterResult = waterService != null ? waterService.getCurWaterResult() : null;
        // With no service or current result, the name is the literal "VFly", unlike
        // addWaterMaskForVideo, which uses getWaterName.
        String name = curWaterResult != null ? curWaterResult.name : "VFly";

        if(!TextUtils.isEmpty(uid)){
            // For example, name "VFly" and uid "123" give "VFly ID:123". A null or empty uid
            // leaves the text empty.
            uid = name + " ID:" +uid;
        }

        int startTime = 0;
        // Windows are 6000 wide, in the same units as videoDuration.
        int endTime =6000;
        boolean isFirst = true;

        // The do-while adds at least one effect even when the duration is 0. For a duration of
        // 13000, the windows are [0,6000], [6000,12000] and [12000,18000], giving 3 ids; a
        // duration of exactly 12000 also gets the third window, because the check is <=.
        do {
            AppLogger.info("MaskUtil" , "maskStartTime "+startTime +" maskEndTime "+endTime+" durationTime "+videoDuration);
            int editTickerEffectId = session.addEffect(14, "-1");
            Map<String, Object> textContentMap = new HashMap<>(2);
            // The first window uses location 0 and every later window uses 3.
            textContentMap.put("0:Location", isFirst ?0 :3);
            if(TextUtils.isEmpty(uid)){
                textContentMap.put("0:Text",  "");
            }else{
                textContentMap.put("0:Text",  uid);
            }

            // Bundles the effect path, the text map and the [start,end] range under the session's
            // integer keys for this effect.
            Map<Integer, Object> param = new HashMap<>(3);
            param.put(1, waterEffectPath);
            param.put(2, textContentMap);
            long[] range = new long[]{startTime, endTime};
            param.put(64, range);

            session.setEffectParams(editTickerEffectId, param);
            AppLogger.info("MaskUtil" , "official watermark editTickerEffectId " + editTickerEffectId +" startTime "+startTime + " endTime "+  endTime);
            // Ids are collected in window order so the caller can keep or remove them later.
            tickerList.add(editTickerEffectId);

            startTime = endTime;
            endTime += 6000;
            isFirst = false;
        }while (startTime <= videoDuration);

        AppLogger.info("MaskUtil", "addOfficialWaterMask end nickNam=%s", uid);
        return tickerList;
    }

    /**
     * Uses the same windowing as addOfficialWaterMask, but on a FilterSession with an int
     * duration. Parameters go through updateEffectParams, and the name comes from getWaterName.
     */
    public List<Integer>addWaterMaskForVideo(FilterSession session, Context context, String uid, int duration) {

        List<Integer> tickerList = new ArrayList<>();
        String waterEffectPath = getWaterEffectPath(context);
        AppLogger.info("MaskUtil" , "duration "+duration+" Path: "+waterEffectPath);

        WaterService waterService = Axis.Companion.getService(WaterService.class);
        WaterResult curWaterResult = waterService != null ? waterService.getCurWaterResult() : null;
        // The name falls back through getWaterName rather than a fixed literal.
        String name = getWaterName(context, curWaterResult);

        if(!TextUtils.isEmpty(uid)){
            uid = name + " ID:" +uid;
        }

        int startTime = 0;
        int endTime = 6000;
        boolean isFirst = true;
        do {
            AppLogger.info("MaskUtil", "maskStartTime " + startTime + " maskEndTime " + endTime + " durationTime " + duration);
            int editTickerEffectId = session.addEffect(14, "-1");

            Map<String, Object> textContentMap = new HashMap<>(2);
            textContentMap.put("0:Location", isFirst ? 0 : 3);
            if (TextUtils.isEmpty(uid)) {
                textContentMap.put("0:Text", "");
            } else {
                textContentMap.put("0:Text", uid);
            }

            Map<Integer, Object> param = new HashMap<>(3);
            param.put(1, waterEffectPath);
            param.put(2, textContentMap);
            long[] range = new long[]{startTime, endTime};
            param.put(64, range);
            session.updateEffectParams(editTickerEffectId, param);


            AppLogger.info("MaskUtil", "official watermark editTickerEffectId " + editTickerEffectId + " startTime " + startTime + " endTime " + endTime);
            tickerList.add(editTickerEffectId);

            startTime = endTime;
            endTime += 6000;
            isFirst = false;

        } while (startTime <= duration);
        return tickerList;
    }


    /**
     * The whole directory is removed first, so earlier extracted files are gone even if the copy
     * below fails.
     */
    public final void refreshWaterEffectFile(Context context){
        BasicFileUtils.removeDir(waterEffectDir);
        boolean isSuc = false;

        WaterService service = Axis.Companion.getService(WaterService.class);
        WaterResult curWaterResult = service != null ? service.getCurWaterResult() : null;
        new File(waterEffectDir).mkdirs();

        File waterZipFile = new File(waterEffectDir, "waterEffect.zip");

        // 将下发的水印文件复制到本地 waterEffect.zip 中
        if (curWaterResult != null) {
            // The downloaded zip is expected in the ".waterUpdate" cache directory, named by the
            // result's md5 plus ".zip".
            File dir = AppCacheFileUtil.getCacheDir(".waterUpdate");
            File srcFile = new File(dir, curWaterResult.md5 + ".zip");
            if (srcFile.exists()) {
                try {
                    if (!waterZipFile.exists()) {
                        waterZipFile.createNewFile();
                    }
                    FileHelper.copyFile(srcFile, waterZipFile);
                    // Set only when the copy returns without throwing. Otherwise the bundled asset
                    // is used.
                    isSuc = true;
                } catch (Exception e) {
                    AppLogger.error("MaskUtil", e, "复制下发的水印文件失败");
                }
            }
        }
        if (isSuc) {
            // 解压本地下发的 zip 包;
            FileHelper.unzip(waterZipFile.getPath(), waterEffectDir);
        } else{
            // Fallback when there is no current result, no downloaded file, or the copy failed.
            FileHelper.unzipAsset(context, "waterEffect.zip", waterEffectDir);
        }

    }

    /**
     * Precedence is the result's name, then the app service name, then the app_name resource. A
     * non-null result with an empty name is not replaced, so "" is returned.
     */
    public final String getWaterName(Context context,WaterResult waterResult){
        String name = "";
        if (waterResult != null) {
            name = waterResult.name;
        } else {
            AppService appService = Axis.Companion.getService(AppService.class);
            name = appService != null ? appService.appName() : "";
            if (TextUtils.isEmpty(name)) {
                name = context.getString(R.string.app_name);
            }
        }
        return name != null ? name : "";
    }


    public String getWaterEffectPath(Context context) {
        // Every call repeats the full delete, copy and unzip before returning the path.
        refreshWaterEffectFile(context);
        return waterEffectFile;
    }


}
