/*
 * Holds extra display data for a material: an icon, a localized title and share title, a share
 * link, an action string and an optional activity. ExtendLanguageModel picks the string for the
 * device language and falls back to en_US. ExtendActivityModel parses its start and end strings
 * with a lazily created yyyy-MM-dd HH:mm:ss formatter. It uses them to tell whether the activity
 * has begun and how much time remains.
 */
package com.template.edit.videoeditor.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.template.util.DeviceUtils;
import com.template.util.StringUtil;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class MaterialExtend implements Serializable {


    @Keep
    public class ExtendLanguageModel implements Serializable {
        @SerializedName("pt_BR")
        public String ptBR;
        @SerializedName("en_US")
        public String enUS;
        @SerializedName("hi_IN")
        public String hiIN;
        @SerializedName("id_ID")
        public String idID;

        public String stringByLanguage() {
            // Any code other than the three listed, including en_US itself, falls through to the
            // enUS field.
            switch (DeviceUtils.getSystemCountryLanguage()) {
                case "pt_BR":
                    return ptBR;
                case "hi_IN":
                    return hiIN;
                case "id_ID":
                    return idID;
            }
            return enUS;
        }
    }

    @Keep
    public class ExtendActivityModel implements Serializable {
        public static final String NO_WATERMARK = "no_watermark";
        @SerializedName("type")
        public String type;
        @SerializedName("start_time")
        public String countDownStartTime;
        @SerializedName("end_time")
        public String countDownEndTime;
        //transient-不参与序列化
        public transient SimpleDateFormat simpleDateFormat;

        public Date countDownDate() {
            // Created on first use, because the field is transient and is null again after Java
            // deserialization or a Gson read.
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            // Returns a value only after the start time has passed and an end time is set. The
            // result is a Date whose millisecond value is the time left: an end one hour ahead
            // gives 3600000, and an end already past gives a negative value.
            if (isStart()) {
                String endTime = this.countDownEndTime;
                if (!StringUtil.isEmpty(endTime)) {
                    ParsePosition pos = new ParsePosition(0);
                    Date endDate = simpleDateFormat.parse(endTime,pos);
                    return new Date(endDate.getTime() - System.currentTimeMillis());
                }
            }
            return null;
        }

        public Boolean isStart() {
            if (!StringUtil.isEmpty(countDownStartTime)) {
                if (simpleDateFormat == null) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                Date date = new Date(System.currentTimeMillis());
                ParsePosition pos=new ParsePosition(0);
                // Parses from position 0 in the formatter's default time zone; the activity counts
                // as started only when the start instant is strictly before now.
                Date startDate =  simpleDateFormat.parse(countDownStartTime,pos);
                if (startDate.before(date)) {
                    return true;
                }
            }
            return false;
        }

        public Boolean isValid() {

            // Only the no_watermark type with both start and end text is valid; every other type
            // gives false.
            switch (type) {
                case NO_WATERMARK:
                    if (StringUtil.isEmpty(countDownStartTime) || StringUtil.isEmpty(countDownEndTime)) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    public String icon;

    public ExtendLanguageModel title;

    public ExtendActivityModel activity;

    public ExtendLanguageModel shareTitle;

    public String shareLink;

    public String action;
}
