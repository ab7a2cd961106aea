/*
 * Replaces a user-picked input image with one made by a server before the edit chain goes on.
 * handle checks whether the component's InputBean asks for server work and whether the input file
 * exists; if both hold, it moves the blocking work to a pool thread. There processImage uploads
 * the file, starts a server job with the configured style, polls the job state, and downloads the
 * result to a path resolved under resDir. A successful download passes the component to the next
 * handler; each failure reports an event and calls listener.onError, and a cancel seen at any
 * checkpoint ends the work with neither call.
 */
package video.edit.input;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.component.InputImageComponent;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.serviceimage.ServerImageService;

import video.edit.core.sdk.service.EventReporter;
import video.edit.core.sdk.service.ServiceLocator;
import video.edit.core.sdk.server.image.ServerImageState;
import video.base.util.task.TaskExecutor;
import video.base.download.image.CallbackDefaults;
import video.base.download.image.DownloadCallback;
import video.base.download.image.DownloadResult;
import video.base.download.image.ImageDownloader;

import java.io.File;

import app.klog.api.KLog;
import tv.athena.util.NetworkUtils;

public class InputServerImageHandler extends ImageEditHandler<InputImageComponent> {

  private static final String BI_TAG = "InputServerImageHandler";
  /**
   * Fetched from ServiceLocator in the constructor; when it is null, handle only forwards the
   * component.
   */
  public ServerImageService imageService;

  public Context appContext;
  public String resDir;

  /**
   * Only the application context is kept, and it is used for the network check after a failed
   * upload; resDir is the base that config.serverPath is resolved against for the output file.
   */
  public InputServerImageHandler(final Context context, String resDir) {
    appContext = context.getApplicationContext();
    this.resDir = resDir;
    this.imageService = ServiceLocator.getInstance().getServerImageService();
  }

  @Override
  public void handle(@NonNull final InputImageComponent component, EditListener listener) {
    // Without a service the picked image is left as it is and the chain continues.
    if (imageService == null) {
      handleNext(component, listener);
      return;
    }

    //是否需要后台制作
    InputBean config = component.getInputBean();
    if (needsServerImage(config)) {
      KLog.info(BI_TAG, "handleBySelf() needServerImage.");

      File inputImageFile = null;
      final Uri imageUri = component.getInputUri();
      if (imageUri != null) {
        inputImageFile = new File(imageUri.getPath());
      }
      // A null URI or a path with no file behind it skips server work and falls through to
      // handleNext with the image unchanged.
      if (inputImageFile != null && inputImageFile.exists() && imageService != null) {
        KLog.info(BI_TAG, "handleBySelf() runInPoolThread.");
        final File finalInputImageFile = inputImageFile;
        // The upload, polls and sleeps all block, so they run through TaskExecutor; handle returns
        // at once, and the listener is driven later from that thread or from the download
        // callbacks.
        TaskExecutor.execute(
            () -> processResolvedFile(config, finalInputImageFile, component, listener));

        return;
      }
      KLog.info(BI_TAG, "handleBySelf() inputImageFile=" + inputImageFile);
      KLog.info(BI_TAG, "handleBySelf() mService=" + imageService);
    }
    KLog.info(BI_TAG, "handleBySelf() no need server image.");
    handleNext(component, listener);
  }

  /**
   * Both fields must be non-empty: serverStyle is sent as the job style and serverPath names where
   * the result is written.
   */
  public final boolean needsServerImage(InputBean config) {
    KLog.info(BI_TAG, "serverStyle=" + config.serverStyle + ", serverPath=" + config.serverPath);
    if (TextUtils.isEmpty(config.serverStyle) || TextUtils.isEmpty(config.serverPath)) {
      return false;
    }
    return true;
  }

  private void processResolvedFile(InputBean config, File inputImageFile,
      @NonNull InputImageComponent component, EditListener listener) {
    // The download target is serverPath resolved under resDir, so the server image lands at that
    // resource location.
    String localImagePath = VideoEditOptions.getResAbsolutePath(resDir, config.serverPath);

    File outputImageFile = new File(localImagePath);
    processImage(inputImageFile, outputImageFile, component, listener);
  }

  /**
   * Must run off the main thread. listener.isCanceled is checked after every blocking call, so a
   * canceled edit gets neither onError nor handleNext.
   */
  public final void processImage(File inputImageFile, final File outputImageFile,
      @NonNull final InputImageComponent component, final EditListener listener) {
    KLog.info(BI_TAG, "process() uploadImage start.");
    String imageUrl = imageService.uploadImage(inputImageFile);
    if (listener.isCanceled()) {
      KLog.info(BI_TAG, "process() cancel after uploadImage");
      return;
    }
    // Only an http or https URL counts as a successful upload; a null or other string fails, and
    // the network check only chooses the error message.
    if (imageUrl == null || !URLUtil.isNetworkUrl(imageUrl)) {
      ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "上传图片失败");
      if (!NetworkUtils.isNetworkAvailable(appContext)) {
        KLog.info(BI_TAG, "process() Upload image failed! Network is not available.");
        listener.onError(component, new VideoEditException(
            "Upload image failed! Network is not available.", "Upload image failed."));
      } else {
        KLog.info(BI_TAG, "process() Upload image failed! Network is available.");
        listener.onError(component, new VideoEditException("Upload image failed.", "Upload image failed!"));
      }
      return;
    }
    KLog.info(BI_TAG, "process() makeImageByServer start." + imageUrl);
    String token = imageService.makeImageByServer(imageUrl,
        component.getInputBean().serverStyle);
    if (listener.isCanceled()) {
      KLog.info(BI_TAG, "process() cancel after makeImageByServer");
      return;
    }
    // A null token means no server job was created, so there is nothing to poll.
    if (token == null) {
      ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "获取token失败");
      KLog.info(BI_TAG, "process() Failed to get image from server!");
      listener.onError(component,
          new VideoEditException("Failed to get image from server", "Failed to get image from server!"));
      return;
    }
    KLog.info(BI_TAG, "process() queryServerImageState start.");

    // State 0 means the job is still running, 1 means done, and any other value is an error code
    // that getMsgByCode turns into text.
    ServerImageState result = null;
    long curTime = System.currentTimeMillis();
    int count = 1;
    // poll every 3 seconds until the state leaves 0 or 30 seconds have passed
    do {
      KLog.info(BI_TAG, "process() queryServerImageState count=" + count++);
      if (listener.isCanceled()) {
        KLog.info(BI_TAG, "process() queryServerImageState is canceled");
        return;
      }
      result = imageService.queryServerImageState(token);
      if (listener.isCanceled()) {
        KLog.info(BI_TAG, "process() queryServerImageState is canceled");
        return;
      }
      // The deadline is checked before the state is looked at, but the last result is still judged
      // after the loop. With instant queries, polls run at about 0, 3, 6 … 30 seconds, so about 11
      // queries, and a state 1 returned at the 30-second poll still succeeds.
      if (System.currentTimeMillis() - curTime >= 30000) {
        break;
      }
      // A null result is treated like state 0 and polling goes on.
      if (result != null) {
        if (result.state == 1) {
          break;
        }
        if (result.state != 0) {
          break;
        }
      }
      SystemClock.sleep(3000);
    } while (true);

    // Still null or 0 when the loop ends means the deadline passed.
    if (result == null || result.state == 0) {
      ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "超时");
      KLog.info(BI_TAG, "process() queryServerImageState timeout and abort");
      listener.onError(component,
          new VideoEditException("Get image from server timeout", "Get image from server timeout!"));
      return;
    }
    if (result.state != 1) {
      ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "错误码" + result.state);
      KLog.info(BI_TAG, "process() queryServerImageState failed makeCode=" + result.state);
      listener.onError(component,
          new VideoEditException(
              "Get image from server failed." + imageService.getMsgByCode(result.state) + "("
                  + result.state + ")",
              "Get image from server failed(" + result.state + ")"));
      return;
    }
    // A finished job must also give a network URL to download from.
    if (!URLUtil.isNetworkUrl(result.url)) {
      ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "url不正确");
      KLog.info(BI_TAG, "process() queryServerImageState Get empty image url from server.");
      listener.onError(component,
          new VideoEditException("Get empty image url from server.", "Get empty image url from server."));
      return;
    }
    KLog.info(BI_TAG, "process() result " + result);
    // download image from server
    ImageDownloader.init(component.getContext());
    // The download is asynchronous: this method returns at once, and the job result is passed as
    // the target that each callback releases.
    ImageDownloader.download(result, result.url, outputImageFile.getAbsolutePath(),
        new DownloadCallback<DownloadResult>() {
          @Override
          public void onLoading(Object target, Object data) {
            CallbackDefaults.a(this, target, data);
          }

          @Override
          public void onSubscribe(Object target, j.b.s0.b disposable) {
            CallbackDefaults.b(this, target, disposable);
          }

          // Two events are reported: a generic failure, and the error message, with a fixed
          // fallback text when result.error is null.
          @Override
          public void onFailure(Object target, DownloadResult result) {
            ImageDownloader.release(target);
            KLog.errorWithThrowable(BI_TAG, "process() download image failed.", result.error);
            ServiceLocator.getInstance().getEventReporter().reportEvent("ServerImageHandlerFailed", "下载图片失败");
            EventReporter eventReporter = ServiceLocator.getInstance().getEventReporter();
            String errorMsg = (result.error == null) ? "未知错误" : result.error.getMessage();
            eventReporter.reportEvent("ServerImageHandlerDownloadResult", errorMsg);
            listener.onError(component, new VideoEditException("Failed to download image from server",
                "Failed to download image from server"));
          }

          @Override
          public void onSuccess(Object target, DownloadResult result) {
            ImageDownloader.release(target);
            // The download takes time, so cancel is checked again before the chain moves on.
            if (listener.isCanceled()) {
              KLog.info(BI_TAG, "process() download image success, but listener is canceled! ");
              return;
            }
            // check download image exist
            if (outputImageFile.exists()) {
              KLog.info(BI_TAG, "process() download image success.");

              // The qualified this is needed because this code runs inside the anonymous callback.
              InputServerImageHandler.this.handleNext(component, listener);

              ServiceLocator.getInstance().getEventReporter().onEvent("ServerImageHandlerSuccess");
            } else {
              KLog.info(BI_TAG, "process() download image not exist.");
              listener.onError(component, new VideoEditException("Downloaded image not exist.",
                  "Downloaded image not exist."));
            }
          }
        });
  }
}
