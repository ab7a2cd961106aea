package lib.base.feature.report.share;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.template.util.share.ShareIntent;

/**
 * Reports that a result was handed to a share target, under its material's id.
 */
public final class ShareReporter {
    private ShareReporter() {
    }

    public static void reportShare(ShareIntent shareIntent) {
        String biId = shareIntent != null && shareIntent.getBiID() != null ? shareIntent.getBiID() : "";
        StatisticsAgent.getInstance().onEvent("MaterialShare", biId);
    }
}
