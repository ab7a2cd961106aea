/*
 * Configures and starts the image editor, and reads its result back. launchEditor fills a
 * DavinciOption with this app's implementation classes for segmentation, statistics, image
 * picking, ads, the editor service, dialogs and logging, plus a theme, debug flag, watermark and
 * the caller's intent. It then hands the option to the library launcher. getResult turns a
 * returned intent into a DavinciResult through that same launcher.
 */
package imageeditor.davinci;

import android.content.Context;
import android.content.Intent;

import com.velrolin.imageeditor.DavinciDialogFactory;
import com.velrolin.imageeditor.R;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;

import app.picker.debug.DebugFlags;
import com.velrolin.imageeditor.CrashlyticsLogger;
import com.velrolin.imageeditor.EditorApiClient;
import com.velrolin.imageeditor.ImagePickerImpl;
import com.velrolin.imageeditor.SegmentMaskProvider;
import com.velrolin.imageeditor.RewardAdImpl;
import com.velrolin.imageeditor.StatisticImpl;

public class DavinciLauncher {

    public static void launchEditor(Context context, Intent intent) {
        DavinciOption option = new DavinciOption();
        //配置参数参考 DavinciOption
        option.setSegmentClass(SegmentMaskProvider.class);
        option.setStatisticClass(StatisticImpl.class);
        option.setImagePicker(ImagePickerImpl.class);
        option.setDavinciAd(RewardAdImpl.class);
        option.setIntent(intent);
        option.setDebug(DebugFlags.isDebug());
        option.setDavinciService(EditorApiClient.class);
        option.setActivityThemeStyle(R.style.DeAppTheme);
        option.setDialogFactory(DavinciDialogFactory.class);
        option.setDavinciLog(CrashlyticsLogger.class);
        option.setFinishActivityWhenCompleted(true);

        option.setUseWatermark(true);
        option.setWatermarkUri("android.resource://" + context.getPackageName() + "/" + R.drawable
                .ic_image_editor_watermark);

        // Fully qualified because this class shares the simple name DavinciLauncher with the
        // library launcher.
        app.davinci.DavinciLauncher.start(context, option);
        // Only a hint to the runtime to collect garbage after the launch.
        Runtime.getRuntime().gc();
    }

    public static DavinciResult getResult(Intent intent) {
        return app.davinci.DavinciLauncher.companion.parseResult(intent);
    }
}
