/*
 * Room entity and JSON model for one festival, keyed by its date in epoch milliseconds. The date
 * getters decode that value on each call through a fresh Calendar in the device's default time
 * zone, so day, month and year depend on that zone. Equality and hashing use only name and date,
 * while custom and active are stored but play no part in them.
 */
package app.festival.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ai.bfly.calendar.CalendarService;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import tv.athena.core.axis.Axis;

@Entity(tableName = "festival")
public class Festival {

    @ColumnInfo(name = "feast_custom")
    public boolean custom = false;
    @ColumnInfo(name = "feast_active")
    public boolean active = true;
    @SerializedName(value = "feast_name")
    @ColumnInfo(name = "feast_name")
    public String name;
    @SerializedName(value = "feast_desc")
    @ColumnInfo(name = "feast_desc")
    public String description;
    /**
     * Primary key: two festivals with the same millisecond cannot both be stored, and the DAO's
     * insert replaces one with the other.
     */
    @SerializedName(value = "feast_date")
    @PrimaryKey()
    @ColumnInfo(name = "feast_date")
    public long date;

    /**
     * Indexed by Calendar.MONTH, which is zero-based: index 0 gives JAN and 11 gives DEC.
     */
    @Ignore
    public static final String[] MONTH_NAMES =
            {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    public Festival() {
    }

    @Ignore
    public Festival(String name, String description, long date) {
        this.name = name;
        this.description = description;
        this.date = date;
    }

    public int getDayOfMonth() {
        Date date = new Date(this.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the raw description unless a CalendarService is registered, in which case the
     * service's tagged version is returned; this, not the field, is what the DAO stores.
     */
    public String getDisplayDescription() {
        String result = description;
        CalendarService calendarService = Axis.Companion.getService(CalendarService.class);
        if (null != calendarService) {
            result = calendarService.appendIndiaFestivalReminderTag(description);
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Festival)) return false;
        Festival festival = (Festival) o;
        // Names match when both are null or equal; custom, active and description are ignored, so
        // a renamed festival on the same date is not equal.
        return ((null != festival.name) ? festival.name.equals(name): (null == name)) && festival.date == this.date;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getMonthName() {
        Date date = new Date(this.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int index = calendar.get(Calendar.MONTH);
        // Returns an empty string when the month index falls outside the twelve names.
        return index < MONTH_NAMES.length ? MONTH_NAMES[index] : "";
    }

    public int getMonth() {
        Date date = new Date(this.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal festivals hash alike.
        return Objects.hash(date, name);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getYear() {
        Date date = new Date(this.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Builds the year, a space, then the short month name; for example year Y with month index 2
     * gives "Y MAR".
     */
    public String getMonthYearLabel() {
        Date date = new Date(this.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + " " +
                (calendar.get(Calendar.MONTH) < MONTH_NAMES.length ? MONTH_NAMES[calendar.get(Calendar.MONTH)] : "");
    }
}
