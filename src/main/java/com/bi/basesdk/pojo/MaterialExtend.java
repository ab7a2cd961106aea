/*
 * Describes extra display data for a material: icon, action and share link strings, localized
 * title and share title texts, and an activity window. ExtendLanguageModel picks one of four
 * language fields from the device's country-language code. ExtendActivityModel parses its start
 * and end strings with a lazily built SimpleDateFormat that isStart and countDownDate share, and
 * countDownDate calls isStart before it reads the end time.
 */
package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.template.util.DeviceUtils;

import com.template.util.StringUtils;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class MaterialExtend implements Serializable {

    public String icon;
    public String action;
    public String shareLink;

    public ExtendLanguageModel title;
    public ExtendLanguageModel shareTitle;
    public ExtendActivityModel activity;

    @Keep
    public class ExtendLanguageModel implements Serializable {
        @SerializedName("en_US")
        public String enUS;
        @SerializedName("pt_BR")
        public String ptBR;
        @SerializedName("id_ID")
        public String idID;
        @SerializedName("hi_IN")
        public String hiIN;

        // 根据系统获取语言
        public String stringByLanguage() {
            // Any code other than the four matched cases keeps the enUS text, so enUS acts as the
            // fallback.
            String curLanguage = DeviceUtils.getSystemCountryLanguage();
            String word = enUS;
            switch (curLanguage) {
                case "hi_IN":
                    word = hiIN;
                    break;
                case "pt_BR":
                    word = ptBR;
                    break;
                case "id_ID":
                    word = idID;
                    break;
                case "en_US":
                    word = enUS;
                    break;
            }

            return word;
        }

    }

    @Keep
    public class ExtendActivityModel implements Serializable {
        private static final String NO_WATERMARK = "no_watermark";

        @SerializedName("type")
        public String type;
        @SerializedName("start_time")
        public String countDownStartTime;
        @SerializedName("end_time")
        public String countDownEndTime;
        /**
         * Transient, so Java serialization does not keep it; it is rebuilt on first use after
         * deserialization.
         */
        private transient SimpleDateFormat simpleDateFormat;

        /**
         * Only the no_watermark type counts as valid, and only when both times are non-empty;
         * every other type gives false.
         */
        public Boolean isValid() {
            switch (type) {
                case NO_WATERMARK:
                    return !(StringUtils.isEmpty(countDownStartTime)
                            || StringUtils.isEmpty(countDownEndTime));
                default:
                    break;
            }
            return false;
        }

        /**
         * Parses from position zero in the default time zone and is true only when the start is
         * strictly before now; an empty start gives false.
         */
        public Boolean isStart() {
            if (StringUtils.isEmpty(countDownStartTime)) {
                return Boolean.FALSE;
            }

            if (null == simpleDateFormat) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            Date now = new Date(System.currentTimeMillis());
            ParsePosition pos = new ParsePosition(0);
            Date startTime = simpleDateFormat.parse(countDownStartTime, pos);
            return startTime.before(now);
        }

        /**
         * Returns end minus now as a Date holding that millisecond gap, e.g. end 10:00:00 and now
         * 09:59:30 give a Date of 30000 ms; null when not started or the end is empty.
         */
        public Date countDownDate() {

            if (null == simpleDateFormat) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            if (isStart()) {
                if (StringUtils.isEmpty(countDownEndTime)) {
                    return null;
                }
                ParsePosition pos = new ParsePosition(0);
                Date endDate = simpleDateFormat.parse(countDownEndTime, pos);
                return new Date(endDate.getTime() -  System.currentTimeMillis());
            }
            return null;
        }

    }
}
