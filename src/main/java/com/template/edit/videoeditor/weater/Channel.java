/*
 * Holds one weather feed channel as public fields that Gson maps from JSON, with nested holder
 * types mirroring the feed's nested objects. It converts two raw string readings to fixed units by
 * pairing each value with its unit string from units.
 */
package com.template.edit.videoeditor.weater;

import com.google.gson.annotations.SerializedName;
import com.template.util.DontProguardClass;

@DontProguardClass
public class Channel {
    public Units units;
    public Location location;
    public Wind wind;
    public Atmosphere atmosphere;
    public Astronomy astronomy;
    public Item item;
    public String description;
    public String link;
    public String lastBuildDate;
    public String language;
    public String title;

    /**
     * Yields pascals: "in" scales by 3386.389 (30 gives about 101591.7), "mb" by 100 (1013 gives
     * 101300), and any other unit returns the parsed number as is. A non-numeric pressure throws
     * NumberFormatException.
     */
    public double getPressureInPa() {
        double pressure = Double.parseDouble(atmosphere.pressure);
        String pUnit = units.pressure;
        if ("in".equals(pUnit)) {
            pressure = pressure * 3386.389;
        } else if ("mb".equals(pUnit)) {
            pressure = pressure * 100;
        }
        return pressure;
    }

    /**
     * For "F", 100 becomes 68 * 5 / 9 = 37, because integer division drops the fraction; other
     * units pass through. item.condition and units must be set.
     */
    public int getTemperatureInCelsius() {
        int temperature = Integer.parseInt(item.condition.temp);
        String unit = units.temperature;
        if ("F".equals(unit)) {
            temperature = (temperature - 32) * 5 / 9;
        }
        return temperature;
    }

    @DontProguardClass
    public class Item {
        public String pubDate;
        public String title;
        public String link;
        public String lat;
        /**
         * Maps the JSON key long, a Java keyword, onto this field.
         */
        @SerializedName("long")
        public String longitube;
        public Condition condition;
    }


    @DontProguardClass
    public class Condition {
        public String text;
        public String code;
        public String temp;
        public String date;
    }


    @DontProguardClass
    public class Units {
        public String distance;
        public String speed;
        public String temperature;
        public String pressure;
    }


    @DontProguardClass
    public class Astronomy {
        public String sunset;
        public String sunrise;
    }


    @DontProguardClass
    public class Atmosphere {
        public String visibility;
        public String pressure;
        public String humidity;
        public String rising;
    }


    @DontProguardClass
    public class Wind {
        public String direction;
        public String speed;
        public String chill;
    }

    @DontProguardClass
    public class Location {
        public String city;
        public String country;
        public String region;
    }

}
