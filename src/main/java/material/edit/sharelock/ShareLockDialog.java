/*
 * Shows a share-to-unlock dialog for a material item and, while it is visible, fetches the item's
 * unlock image into a local cache file so the confirm callback can receive it. Showing the dialog
 * starts the RxJava download, and dismissing it disposes the subscription. A successful result is
 * stored in the shareFile field that the confirm click reads. A file already present under the
 * hashed cache name is reused without downloading.
 */
package material.edit.sharelock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.edit.R;

import app.base.ui.dialog.BaseDialog;

import app.common.core.util.HashUtils;
import app.analytics.EventLogger;
import app.common.log.AppLogger;
import app.common.net.download.DownloadResult;
import app.common.net.download.ImageDownloader;

import io.reactivex.disposables.Disposable;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import java.io.File;

import tv.athena.util.RuntimeInfo;

public class ShareLockDialog extends BaseDialog {
    public MaterialItem materialItem;
    public Callback2 listener;
    /**
     * Written from the download result callback and read by the confirm click; it stays null until
     * a download or cache hit succeeds, so confirm can pass null.
     */
    public volatile File shareFile;
    public Disposable disposable;

    public DialogInterface.OnShowListener onShowListener = dialog -> onShow(dialog);
    public DialogInterface.OnDismissListener onDismissListener = dialog -> onDismiss(dialog);
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm does not dismiss the dialog here; any other clicked view dismisses it.
            if (v.getId() == R.id.share_dialog_yes_btn) {
                if (listener != null) {
                    // Without biRequiredExt the listener still fires, with a null description.
                    String unlockDesc = materialItem.biRequiredExt == null ? null : materialItem.biRequiredExt.desc;
                    listener.onConfirm(materialItem, unlockDesc, shareFile);
                }
                EventLogger.getInstance().onEvent("MaterialShareLockConfirmClick");
            } else {
                dismiss();
                EventLogger.getInstance().onEvent("MaterialShareLockCancelClick");
            }
        }
    };

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void setOnShareListener(Callback2 listener) {
        setListener(listener);
    }

    public ShareLockDialog(Activity context, MaterialItem materialItem) {
        super(context);
        this.materialItem = materialItem;
        dialog.setContentView(R.layout.material_share_lock_layout);
        dialog.findViewById(R.id.share_dialog_yes_btn).setOnClickListener(clickListener);
        dialog.findViewById(R.id.share_dialog_no_btn).setOnClickListener(clickListener);
        setWidthRatio(0.833f);
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
    }

    private void onShow(DialogInterface d) {
        startDownloadPicture();
        EventLogger.getInstance().onEvent("MaterialShareLockShow");
    }

    private void onDismiss(DialogInterface dialog) {
        // Disposing on dismiss stops a pending download from setting shareFile after the dialog is
        // gone.
        disposeSubscription();
    }

    public final void startDownloadPicture() {
        // Without an image URL nothing is downloaded and shareFile stays null.
        if (materialItem == null || materialItem.biRequiredExt == null || TextUtils.isEmpty(materialItem.biRequiredExt.img)) {
            AppLogger.warn("ShareLockDialog", "starDownloadPicture fail. No vail url");
            return;
        }
        disposable = Observable.just(materialItem.biRequiredExt.img)
                .flatMap(downloadUrl -> fetchPicture(downloadUrl))
                .onErrorReturn(t -> {
                    AppLogger.errorFormat("ShareLockDialog", t, "starDownloadPicture fail, url=%s", materialItem.biRequiredExt.img);
                    // Errors become a state 2 result, which onDownloadResult ignores, so the
                    // subscriber's error handler is reached only by exceptions thrown in
                    // onDownloadResult.
                    return new DownloadResult(null, null, 2, t);
                })
                .subscribe(downloadResult -> onDownloadResult(downloadResult), throwable -> AppLogger.logError("ShareLockDialog", "starDownloadPicture error", throwable));
    }

    private ObservableSource<DownloadResult> fetchPicture(String imgUrl) throws Exception {
        File shareFile = getShareLocalFile(buildPictureFileName(imgUrl));
        // A cached file is wrapped as a state 1 result, the same state onDownloadResult accepts,
        // so no network request is made.
        if (shareFile.exists()) {
            //已经有图片了，不用下载了
            DownloadResult downloadResult = new DownloadResult(shareFile.getAbsolutePath(), imgUrl, 1, 0L, 0L);
            return Observable.just(downloadResult);
        }
        return ImageDownloader.download(imgUrl, shareFile.getAbsolutePath());
    }

    private void onDownloadResult(DownloadResult downloadResult) throws Exception {
        if (downloadResult.state == 1
                && !TextUtils.isEmpty(downloadResult.path)) {
            File file = new File(downloadResult.path);
            // Only a path that exists on disk is kept.
            if (file.exists()) {
                shareFile = file;
            }
        }
    }

    public final void disposeSubscription() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public final String buildPictureFileName(String url) {
        String extend = "jpg";
        // A URL containing png anywhere, not only as the suffix, gets a png extension; for
        // example, x.png gives a png name and x.webp gives jpg.
        if (url.contains("png")) {
            extend = "png";
        }
        return String.format("%s.%s", HashUtils.hash(url), extend);
    }

    public final File getShareLocalFile(String url) {
        String fileName = buildPictureFileName(url);
        Context context = RuntimeInfo.INSTANCE.getAppContext();

        // getExternalCacheDir can return null; the exists call then throws, the catch logs it, and
        // the null check below picks the internal cache.
        File localFile = context.getExternalCacheDir();
        try {
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
        } catch (Exception e) {
            AppLogger.errorFormat("ShareLockDialog", e, "getShareLocalFile fail");
        }
        // Fall back to the internal cache when external storage is unavailable.
        if (localFile != null && localFile.exists()) {
            return new File(localFile, fileName);
        } else {
            return new File(context.getCacheDir(), fileName);
        }
    }


    public interface Callback2 {
        /**
         * shareFile may be null when the image has no URL or has not finished downloading.
         */
        void onConfirm(MaterialItem materialItem, String defaultDesc, File shareFile);
    }
}
