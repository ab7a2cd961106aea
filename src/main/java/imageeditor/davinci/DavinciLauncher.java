package imageeditor.davinci;

import android.content.Context;
import android.content.Intent;

import com.velrolin.imageeditor.DavinciDialogFactory;
import com.velrolin.imageeditor.R;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;

import app.base.util.DebugFlags;
import app.davinci.Davinci;

public class DavinciLauncher {

    /**
     * Every option must be set before Davinci.start, since start receives the finished option.
     */
    public static void launchEditor(Context context, Intent intent) {
        DavinciOption option = new DavinciOption();
        //配置参数参考 DavinciOption
        option.setSegmentClass(DavinciSegment.class);
        option.setStatisticClass(DavinciStatistic.class);
        option.setImagePicker(ImagePickerImpl.class);
        option.setIntent(intent);
        option.setDebug(DebugFlags.isDebug());
        option.setDavinciService(DavinciService.class);
        option.setActivityThemeStyle(R.style.DeAppTheme);
        option.setDialogFactory(DavinciDialogFactory.class);
        option.setDavinciLog(DavinciLogger.class);
        option.setFinishActivityWhenCompleted(true);

        option.setUseWatermark(true);
        // Builds an android.resource URI from the package name and the drawable id.
        option.setWatermarkUri("android.resource://" + context.getPackageName() + "/" + R.drawable
                .ic_image_editor_watermark);

        Davinci.start(context, option);
        // Runtime.gc only suggests a collection; the VM may ignore it.
        Runtime.getRuntime().gc();
    }

    public static DavinciResult getResult(Intent intent) {
        return Davinci.instance.parseResult(intent);
    }
}
