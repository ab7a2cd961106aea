/*
 * Bean for one place's weather answer, nested as location and current_observation.condition; its
 * getters return the public fields unchanged and toString summarises city, condition text and
 * temperature, tolerating absent parts.
 */
package app.weather;

/**
 * The weather service's answer for one place: where it is and the current conditions there. Any
 * part the service leaves out is null.
 */
public class WeatherChannel {
    public Location location;
    public CurrentObservation current_observation;

    public Location getLocation() {
        return location;
    }

    public CurrentObservation getCurrent_observation() {
        return current_observation;
    }

    public static class Location {
        public String city;
        public String region;
        public String country;

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getCountry() {
            return country;
        }
    }

    public static class CurrentObservation {
        public Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {
        public String text;
        /**
         * Kept as a string; nothing here parses it or attaches a unit.
         */
        public String temperature;

        public String getText() {
            return text;
        }

        public String getTemperature() {
            return temperature;
        }
    }

    @Override
    public String toString() {
        // Each level is null-checked before use, so an answer without observation or condition
        // still prints.
        Condition condition = current_observation == null ? null : current_observation.condition;
        // Concatenation prints a missing part as null, e.g. WeatherChannel{null, Sunny 20} when
        // location is absent.
        return "WeatherChannel{" + (location == null ? null : location.city) + ", "
                + (condition == null ? null : condition.text + " " + condition.temperature) + "}";
    }
}
