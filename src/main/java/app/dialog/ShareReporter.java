package app.dialog;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.template.util.share.PlatformDef;

/**
 * Reports that a file or link was handed to a share platform.
 */
public final class ShareReporter {
    public static final ShareReporter instance = new ShareReporter();

    public void reportShare(PlatformDef platform) {
        StatisticsAgent.getInstance().onEvent("ShareToPlatform", platform.name());
    }
}
