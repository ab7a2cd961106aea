/*
 * Holds one festival entry that Gson fills from the feast_desc, feast_name and feast_date keys. It
 * can build display text through an optional service.
 */
package support.service.festival;

import com.ai.fly.settings.festival.IFestivalService;
import com.google.gson.annotations.SerializedName;

import tv.athena.core.axis.Axis;

public class FestivalInfo {
    @SerializedName("feast_desc")
    public String feastDesc;
    @SerializedName("feast_name")
    public String feastName;
    @SerializedName("feast_date")
    public long feastDate;

    public String getDisplayDesc() {
        String desc = feastDesc;
        // When Axis has no IFestivalService, the raw feastDesc is returned unchanged.
        IFestivalService festivalService = Axis.Companion.getService(IFestivalService.class);
        if (festivalService != null) {
            desc = festivalService.appendIndiaFestivalReminderTag(feastDesc);
        }
        return desc;
    }

    public String getFeastName() {
        return feastName;
    }

    public long getFeastDate() {
        return feastDate;
    }
}
