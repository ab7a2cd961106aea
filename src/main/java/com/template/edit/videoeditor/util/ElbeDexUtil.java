/*
 * Turns app and media state into JSON strings for the filter engine. One path reads a version
 * string from the app's manifest meta-data. Another builds a filter message: the current date,
 * weather and location from WeatherLocator, then one entry per image path, each filled from an
 * optional ".exif" side file and, for selected filters, face data from FaceDetectUtils. A third
 * parses a lyric file and emits timed lines, shifted by an offset and optionally wrapped. Each
 * method is static and stands alone; none keeps state between calls.
 */
package com.template.edit.videoeditor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.template.edit.videoeditor.lrc.LyricParser;
import com.template.edit.videoeditor.lrc.OfLrcInfo;
import com.template.edit.videoeditor.weather.Channel;
import com.template.util.DateUtils;
import com.template.util.GeocodeUtils;
import com.template.util.GsonUtil;
import com.template.util.log.MLog;

import base.common.core.service.location.WeatherLocator;
import base.common.core.service.lyric.Lyric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ElbeDexUtil {
    /**
     * The fallback also covers a null context, because readMetaData then returns null, which
     * TextUtils.isEmpty treats as empty.
     */
    public static String getElbeDexVersion(Context context) {
        String string = readMetaData(context, "ORANGE_FILTER_VERSION");
        return TextUtils.isEmpty(string) ? "0.0.0.0" : string;
    }

    /**
     * Looks up this app's own ApplicationInfo with GET_META_DATA and reads one string entry. The
     * result is null for a null argument, a missing bundle, an absent key or an unknown package,
     * and the unknown-package case is only logged.
     */
    public static String readMetaData(Context context, String key) {
        Bundle metaData;
        String resultData = null;
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            } else {
                metaData = null;
            }
            if (metaData != null) {
                resultData = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.debug("ElbeDexUtil", e.toString());
        }
        return resultData;
    }

    /**
     * Describes one image entry in the filter message. Every field starts as an empty string, so
     * an entry built with new carries "" rather than null until exif JSON or a caller sets a
     * value.
     */
    public static class OFMessageImage implements Serializable {
        public String type = "";
        public String res = "";               // 文件名
        public String dateTime = "";            // 日期时间字符串
        public String country = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String streets = "";
        public String face = "";
    }

    /**
     * Holds the top-level filter payload. The id keeps its default of 15 here, and filters gets
     * one entry for each non-empty image path, in input order.
     */
    public static class OFMessage implements Serializable {
        public int id = 15;
        public String name = "";
        public String dateTime = "";            // 日期时间字符串
        public String meteorological = "";      // 天气
        public String temperature = "";         // 温度
        public String country = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String streets = "";

        public List<OFMessageImage> filters = new ArrayList<>();
    }

    /**
     * Image paths are relative to videoPath. Weather and location come first, then the images, and
     * the finished JSON is logged before it is returned.
     */
    public static String buildFilterMessage(String videoPath, List<String> jpgGifImgPaths, List<String> selectFilterPaths) {
        OFMessage message = new OFMessage();
        message.name = "";
        message.dateTime = DateUtils.getNow();

        // Weather text and temperature are copied only when the whole chain down to the condition
        // is non-null; otherwise both stay "".
        Channel channel = WeatherLocator.INSTANCE.getChannel();
        if (channel != null && channel.getCurrent_observation() != null && channel.getCurrent_observation().getCondition() != null) {
            if (channel.getCurrent_observation().getCondition().getText() != null) {
                message.meteorological = channel.getCurrent_observation().getCondition().getText();
            }
            if (channel.getCurrent_observation().getCondition().getTemperature() != null) {
                message.temperature = channel.getCurrent_observation().getCondition().getTemperature();
            }
        }
        // The geocode model wins and is copied as-is, including any null fields. Only when it is
        // absent does the channel's location supply country, region and city. Area and streets are
        // then set to "" because the channel gives neither.
        GeocodeUtils.GeocodeModel location = WeatherLocator.INSTANCE.getGeocodeModel();
        if (location != null) {
            message.country = location.mCountry;
            message.province = location.mProvince;
            message.city = location.mCity;
            message.area = location.mArea;
            message.streets = location.mStreets;
        } else if (channel != null) {
            if (channel.getLocation() != null) {
                if (channel.getLocation().getCountry() != null) {
                    message.country = channel.getLocation().getCountry();
                }
                if (channel.getLocation().getRegion() != null) {
                    message.province = channel.getLocation().getRegion();
                }
                if (channel.getLocation().getCity() != null) {
                    message.city = channel.getLocation().getCity();
                }
                message.area = "";
                message.streets = "";
            }
        }

        // Empty paths add no entry at all. A path whose file is missing still adds a blank entry
        // further down.
        for (String resImgPath : jpgGifImgPaths) {
            if (resImgPath.length() <= 0) {
                continue;
            }
            File imgFile = new File(videoPath + File.separator + resImgPath);
            if (imgFile.exists()) {
                OFMessageImage image = null;
                // The side file sits beside the image and takes its full name plus ".exif", so
                // "clips/a.jpg" pairs with "clips/a.jpg.exif". Its lines are joined without
                // separators and parsed as one OFMessageImage JSON.
                File exifFile = new File(imgFile.getParent() + File.separator + imgFile.getName() + ".exif");
                if (exifFile.exists()) {
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(exifFile.getAbsolutePath())));
                        // This block mirrors try-with-resources. On failure the reader is closed,
                        // any close error is attached as suppressed, and the error is rethrown to
                        // the outer catch, which only prints it and leaves image null.
                        try {
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                            image = GsonUtil.fromJson(sb.toString(), OFMessageImage.class);
                        } catch (Throwable throwable) {
                            try {
                                br.close();
                            } catch (Throwable throwable2) {
                                throwable.addSuppressed(throwable2);
                            }
                            throw throwable;
                        }
                        br.close();
                    } catch (Exception readError) {
                        readError.printStackTrace();
                    }
                }
                if (image == null) {
                    image = new OFMessageImage();
                }

                // res is always overwritten with the relative path, whatever the exif JSON held.
                image.res = resImgPath;

                // A filter matches when it equals this path with its extension swapped: "x.jpg"
                // matches "x.png", "x.png" matches "x.jpg", and "x.jpeg" matches "x.jpg". Because
                // replace leaves a name without that extension unchanged, a filter equal to the
                // path itself also matches. Each match runs full-size face detection again, and a
                // null result leaves face as "".
                for (String filterPath : selectFilterPaths) {
                    if (filterPath.equals(resImgPath.replace(".jpg", ".png")) ||
                            filterPath.equals(resImgPath.replace(".png", ".jpg")) ||
                            filterPath.equals(resImgPath.replace(".jpeg", ".jpg"))) {
                        String faceInfo=FaceDetectUtils.getFaceInfoJson(String.format(Locale.US, "%s%s%s", videoPath, File.separator, resImgPath));
                        if(faceInfo!=null){
                            image.face=faceInfo;
                        }
                    }
                }
                message.filters.add(image);
            } else {
                OFMessageImage image = new OFMessageImage();
                message.filters.add(image);
            }
        }

        String json = GsonUtil.toJson(message);
        MLog.debug("jdoe_venus", json);

        return json;
    }

    /**
     * Each line is shifted earlier by timeoffset. An open-ended line, where end is not after
     * start, gets a finish of 99999999 that is not shifted. With an offset of 5000, a line from
     * 3000 to 7000 becomes 0 to 2000 after clamping, and a line ending at 4000 gets a finish of
     * -1000 and is dropped. A lineWidth of 0 or less disables wrapping.
     */
    public static String buildLyricJson(String lrcPath, int timeoffset, int lineWidth) {
        List<OfLrcInfo> ofLrcInfoList = new ArrayList<>();
        Lyric lyric = LyricParser.INSTANCE.parse(lrcPath);
        for (Lyric.LyricLine tempLine : lyric.getLines()) {
            OfLrcInfo info = new OfLrcInfo();
            info.start = tempLine.getStart() - timeoffset;
            if (tempLine.getEnd() > tempLine.getStart()) {
                info.finish = tempLine.getEnd() - timeoffset;
            } else {
                info.finish = 99999999;
            }
            info.text = tempLine.getText();
            if (lineWidth > 0) {
                info.text = wrapLyricLine(info.text, lineWidth);
            }

            if (info.finish > 0) {
                if (info.start < 0) {
                    info.start = 0;
                }
                ofLrcInfoList.add(info);
            }
        }
        return GsonUtil.toJson(ofLrcInfoList);
    }

    /**
     * Newlines are stripped first, then a break is inserted before a space or comma once the
     * running count is within 2 of lineWidth or past it. With lineWidth 10, "aaaaaaaa bb" meets
     * the space at count 8, since |8-10| = 2 is under 3, and gives "aaaaaaaa\n bb". The separator
     * opens the new line and restarts the count at 1. Text with no spaces or commas is never
     * wrapped.
     */
    public static String wrapLyricLine(String text, int lineWidth) {
        int cursor = 0;
        String targetLine = "";
        // 默认逗号或者空格一行
        String matchedText = text.replaceAll("\n", "");
        for (int i = 0; i < matchedText.length(); i++) {
            char a = matchedText.charAt(i);
            if (a == '\n') {
                cursor = 0;
            }
            if (a == ' ' || a == ',') {
                if (Math.abs(cursor - lineWidth) < 3 || cursor > lineWidth) {
                    cursor = 0;
                    targetLine = targetLine + "\n";
                }
            }
            ++cursor;
            targetLine = targetLine + matchedText.charAt(i);
        }
        return targetLine;
    }
}
