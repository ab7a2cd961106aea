/*
 * Declares a video watermarking contract. init takes the source file, a directory for marked
 * output and the video width. The export calls then produce watermarked files, named by an SVG
 * name, and registered WatermarkListener objects can be attached. The contract also has helpers
 * that copy files and bitmaps into DCIM, and cancel.
 */
package mt.service.template;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public interface IVideoWatermarkService {

  void init(File originalFile, File markedFileDir, int videoWidth);

  File getOriginalVideoFile();

  File getMarkedVideoFile();

  File getInsMarkedVideoFile();

  File getExportingFile();

  void addListener(WatermarkListener listener);

  void exportMarkedVideo(String svgName);

  void exportInsMarkedVideo(String svgName);

  void exportByOutputInfo(String existenceSvgName, String outputVideoFilePath,
      WatermarkListener listener);

  void removeListener(WatermarkListener listener);

  void setNeedSaveDCIM(boolean needSave);

  void copy2DCIM(File file);

  String saveBitamp2DCIMSync(Bitmap bitmap);

  void cancel();

  /**
   * It declares no methods, so it serves only as the listener type.
   */
  interface WatermarkListener {

  }
}
