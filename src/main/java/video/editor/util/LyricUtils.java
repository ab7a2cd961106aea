/*
 * Gathers helpers for lyric display and app meta-data. buildLyricInfoJson parses lyric text,
 * shifts and filters its timed lines, optionally wraps each line with wrapLyricText, and
 * serializes the result as JSON. getMetaDataString reads a string from the application's manifest
 * meta-data, and getElbeDexVersion reads one fixed entry through it with a fallback.
 */
package video.editor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ai.material.videoeditor3.lrc.LyricParser;
import com.yy.bi.videoeditor.ui.bean.OfLrcInfo;

import app.klog.api.KLog;
import video.common.app.base.util.JsonUtil;
import app.lyric.LyricResult;

import java.util.ArrayList;
import java.util.List;

public class LyricUtils {
    // Inserts a line break at a space or comma once the current line is close to nMaxLineLen
    public static String wrapLyricText(String srcStr, int nMaxLineLen){
        StringBuilder desBuilder = new StringBuilder();
        int lengthCounter = 0;
        String srcNoNl = srcStr.replaceAll("\n", "");
        for (int i = 0; i < srcNoNl.length(); i++) {
            if (srcNoNl.charAt(i) == '\n')
                lengthCounter = 0;

            if (srcNoNl.charAt(i) == ' ' ||
                    srcNoNl.charAt(i) == ',') {

                if (Math.abs(lengthCounter- nMaxLineLen) < 3
                        || lengthCounter > nMaxLineLen) {
                    desBuilder.append("\n");
                    lengthCounter = 0;
                }
            }
            lengthCounter++;
            desBuilder.append(srcNoNl.charAt(i));
        }
        return desBuilder.toString();

    }

    /**
     * Returns null when context or name is null, when the package lookup fails (which is logged),
     * when the app has no meta-data, or when the entry is missing or not a string.
     */
    public static String getMetaDataString(final Context context, final String name) {
        if (context == null || name == null) {
            return null;
        }

        String result = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                result = metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            KLog.debugFormat("ElbeDexUtil", "getMetaData failed", e);
        }

        return result;
    }

    public static String getElbeDexVersion(Context context) {
        String result = getMetaDataString(context, "ORANGE_FILTER_VERSION");
        if (TextUtils.isEmpty(result)) {
            result = "0.0.0.0";
        }

        return result;
    }

    public static String buildLyricInfoJson(String lyric, int lyricDelay, int lineMaxNum){
        LyricResult lyricData = LyricParser.Companion.parse(lyric);
        List<OfLrcInfo> ofLrcInfoList = new ArrayList<>();
        for (LyricResult.LyricLine lyricObj : lyricData.getLines()) {
            OfLrcInfo ofLrcInfo = new OfLrcInfo();
            // Both times are moved earlier by lyricDelay. An end time that is not after the start
            // gives the fixed finish 99999999.
            ofLrcInfo.start = lyricObj.getStartTime() - lyricDelay;
            if (lyricObj.getEndTime() > lyricObj.getStartTime()) {
                ofLrcInfo.finish = lyricObj.getEndTime() - lyricDelay;
            }
            else {
                ofLrcInfo.finish = 99999999;
            }
            ofLrcInfo.text = lyricObj.getText();
            if (lineMaxNum > 0) {
                ofLrcInfo.text = wrapLyricText(ofLrcInfo.text, lineMaxNum);
            }
            // Lines ending at or before 0 after the shift are dropped, and earlier starts are
            // clamped to 0. With a delay of 1000, a 500..1500 line becomes 0..500, while a
            // 500..900 line is removed.
            if (ofLrcInfo.finish > 0) {
                if (ofLrcInfo.start < 0) {
                    ofLrcInfo.start = 0;
                }
                ofLrcInfoList.add(ofLrcInfo);
            }
        }
        return JsonUtil.toJson(ofLrcInfoList);
    }
}
