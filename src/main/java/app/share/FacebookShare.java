/*
 * Shares links, photos and videos to Facebook through the SDK ShareDialog, and falls back to a
 * direct send intent aimed at the Facebook app. Each dialog share builds content with a hashtag
 * and checks canShow. If the app is absent it shows a toast; otherwise it tries launching the app
 * once. It then shows the dialog and registers a FacebookShareListener that forwards results to a
 * ShareCallback. The hosting screen must pass its onActivityResult here so that callbackManager
 * can deliver results, and it must call release when done. On Android N and later, paths outside
 * the cache tree are copied into it before the intent share.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.dialog.ShareReporter;
import app.dialog.ShareUtils;
import app.toast.ToastUtils;
import app.util3.FileUtil2;
import app.util3.StorageManager;
import app.util3.StringUtils2;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.template.util.R;
import com.template.util.RuntimeContext;
import com.template.util.share.PlatformDef;
import com.template.util.http.DiskCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.klog.api.KLog;

import tv.athena.util.RuntimeInfo;

public class FacebookShare {

    /**
     * Cleared only when the Activity constructor fails to build the dialog. The callback methods
     * then return early, photo and video sharing go through ShareUtils, and link sharing reports
     * an error.
     */
    public boolean dialogAvailable = true;

    /**
     * Supplies the context for building file URIs and for sharing the cached copy. From the
     * Fragment constructor it is whatever getActivity returns at construction time.
     */
    public Activity activity;
    /**
     * Null when the Activity constructor throws. Every use of it in this class sits behind a
     * dialogAvailable check.
     */
    public ShareDialog shareDialog;

    /**
     * Created once per instance. Dialog results reach the registered listener only when
     * onActivityResult below passes them to this manager.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();


    public FacebookShare(Activity activity) {
        this.activity = activity;
        try {
            this.shareDialog = new ShareDialog(activity);
        }catch (Exception e){
            e.printStackTrace();
            dialogAvailable = false;
        }
    }

    /**
     * Unlike the Activity constructor, this one does not catch an exception from ShareDialog, so
     * it reaches the caller. The activity is read only after the dialog is built.
     */
    public FacebookShare(Fragment fragment) {
        this.shareDialog = new ShareDialog(fragment);
        activity = fragment.getActivity();
    }

    /**
     * True when the package manager returns a launch intent for com.facebook.katana, which means
     * that package is installed with a launcher entry.
     */
    public final boolean isFacebookInstalled() {
        return StorageManager.getInstance().getContext().getPackageManager()
                .getLaunchIntentForPackage("com.facebook.katana") != null;
    }

    public interface ShareCallback {
        void onSuccess();

        void onError(Exception error);

        void onCancel();
    }

    /**
     * Copies the file to a fixed temp path under the DiskCache root on an io thread, then shares
     * the copy on the main thread. A missing source file only writes a log line.
     */
    public void copyVideoToCache(String filepath) {
        if (!FileUtil2.fileExists(filepath)) {
            KLog.wtf("FaceBookShareUtils", "copyVideoToCache filepath unexists");
            return;
        }
        final String backgroundMusicPath =
                DiskCache.getRootPath() + File.separator + "temp/share0tmp.mp4";
        // Deletes any earlier copy at the fixed path before writing a new one.
        if (FileUtil2.fileExists(backgroundMusicPath)) {
            FileUtil2.deleteFileByPath(backgroundMusicPath);
        }

        // Copy off the main thread, then share the cached copy on the main thread
        Observable.<String>create(emitter -> {
            if (FileUtil2.copyFileByPath(filepath, backgroundMusicPath)) {
                emitter.onNext(backgroundMusicPath);
            } else {
                // On failure the observer only logs the message; no callback or toast reaches the
                // user.
                emitter.onError(new Throwable("copyVideoToCache failed!!"));
            }
            emitter.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String music) {
                        // Runs on the main thread because of observeOn. It shares the cached copy,
                        // not the original path.
                        shareFileToFacebook(activity, music);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            KLog.error("FaceBookShareUtils", throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards a result only when its request code matches the dialog's, so results from other
     * activities are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dialogAvailable) {
            return;
        }
        if (shareDialog != null && shareDialog.getRequestCode() == requestCode && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shares the video through the Facebook dialog; the same as shareVideo. */
    public void share(String filePath, String tag, ShareCallback callback) {
        shareVideo(filePath, tag, callback);
    }

    /** Drops the share callback when the sharing screen goes. */
    public void release() {
        unregisterShareCallback();
    }

    /**
     * Does nothing when the dialog failed to build, because there is then no request code to
     * unregister.
     */
    public void unregisterShareCallback() {
        if (!dialogAvailable) {
            return;
        }
        // unregisterCallback exists only on the implementation class, so it is called only when
        // the manager is one.
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) this.callbackManager).unregisterCallback(shareDialog.getRequestCode());
        }
    }

    /**
     * Starts the app from the application context. If com.facebook.katana has no launch intent, or
     * the start fails for any other reason, the exception is only logged.
     */
    public final void openFacebookApp() {
        Intent intent = RuntimeInfo.getAppContext().getPackageManager()
                .getLaunchIntentForPackage("com.facebook.katana");
        try {
            RuntimeInfo.getAppContext().startActivity(intent);
        } catch (Exception e) {
            KLog.debugWithThrowable("FaceBookShareUtils", "open facebook failed", e);
        }
    }

    public void shareFile(String filepath) {
        String cachepath = DiskCache.getRootPath();
        // The cache test cuts the root at its last slash; for example, root /data/x/cache/disk
        // gives /data/x/cache. Any path containing that prefix is shared directly, and on older
        // releases every path is shared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                !filepath.contains(cachepath.substring(0,cachepath.lastIndexOf("/")))) {
            copyVideoToCache(filepath);
        } else {
            shareFileToFacebook(activity, filepath);
        }
    }

    /**
     * Returns true once the chooser has been started. Returns false when no URI can be built or
     * anything throws. The context argument only starts the chooser, while the URI is built from
     * the activity field.
     */
    public boolean shareFileToFacebook(Context context, String filepath) {
        try {
            Uri uriPath = ShareUtils.getFileUri(activity, filepath);
            if (uriPath == null) {
                return false;
            }
            KLog.wtf("FaceBookShareUtils",
                    "shareFile2FB->filePath:" + filepath + "\nuriPath:" + uriPath.toString());
            // The wildcard type lets any kind of file be sent; the file URI travels as
            // EXTRA_STREAM.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, uriPath);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // backgroundMusicPath holds the class name of the receiving component inside
            // com.facebook.katana, so setComponent sends the intent straight to that component.
            final String backgroundMusicPath = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
            ComponentName comp =
                    new ComponentName("com.facebook.katana", backgroundMusicPath);
            share.addCategory(Intent.CATEGORY_LAUNCHER);
            share.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            share.setComponent(comp);
            context.startActivity(Intent.createChooser(share, "Share to #Biugo"));
        } catch (Exception e) {
            // Exceptions with an empty message are swallowed without a log, but every exception
            // still returns false.
            if (!TextUtils.isEmpty(e.getMessage())) {
                e.printStackTrace();
                KLog.error("FaceBookShareUtils",
                        "FacebookShareUtils-shareFile2FB-error:" + e.getMessage());
            }
            return false;
        }

        return true;
    }


    /**
     * Delegates with an empty tag, so only the fixed hashtag is used.
     */
    public void shareLink(String url, final ShareCallback callback) {
        shareLinkWithTag(url, "", callback);
    }

    public void shareLinkWithTag(String url, String tag, final ShareCallback callback) {
        if (!TextUtils.isEmpty(url)) {

            // Example: tag "cats" gives the fixed hashtag followed by a space and "cats". A blank
            // tag leaves the fixed hashtag alone.
            String hashtagStr = "#biugo" + (StringUtils2.isBlank(tag) ? "" : " " + tag);
            ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag(hashtagStr).build();
            ShareLinkContent content = new ShareLinkContent.Builder().
                    setContentUrl(Uri.parse(url)).
                    setShareHashtag(shareHashtag).
                    build();
            // The content is built before this check. Without a dialog, a link share reports an
            // error to the callback, unlike photos and videos, which fall back to ShareUtils.
            if (!dialogAvailable) {
                if (callback != null) {
                    callback.onError(new Exception("share dialog unavailable"));
                }
                return;
            }
            // canShow is checked again after each recovery step. A missing app ends with a toast.
            // Otherwise the app is launched and checked once more. If the check still fails, the
            // method returns without calling the callback.
            boolean canShowShare = shareDialog.canShow(content);
            if (!canShowShare) {
                if (!isFacebookInstalled()) {
                    ToastUtils.showLongRes(R.string.facebook_not_install);
                    return;
                }
                canShowShare = shareDialog.canShow(content);
            }

            if (!canShowShare) {
                openFacebookApp();
                canShowShare = shareDialog.canShow(content);
            }

            if (!canShowShare) {
                return;
            }

            // Removes any listener left for this request code before showing the dialog and
            // registering a new one. reportShare runs as soon as the dialog opens, before the user
            // finishes or cancels.
            if (callbackManager != null) {
                ((CallbackManagerImpl) this.callbackManager).unregisterCallback(shareDialog.getRequestCode());
                shareDialog.show(content);
                shareDialog.registerCallback(callbackManager, new FacebookShareListener(callback));
                ShareReporter.instance.reportShare(PlatformDef.Facebook);
            }

        } else {
            if (callback != null) {
                callback.onError(new Exception("url is null"));
            }
        }
    }

    /**
     * Without a dialog, or for a GIF, the photo goes through ShareUtils and the callback is never
     * called. An empty path reports an error instead.
     */
    public void sharePhoto(String picturePath, String tag, ShareCallback callback) {
        if (!dialogAvailable) {
            ShareUtils.sharePicToFacebook(RuntimeContext.getContext(), picturePath, tag);
            return;
        }
        if (!TextUtils.isEmpty(picturePath)) {
            Uri imageUrl = Uri.fromFile(new File(picturePath));
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUrl).build();
            ShareContent photoContent;

            // Builds the hashtag with the same rule as for links.
            String hashtagStr = "#biugo" + (StringUtils2.isBlank(tag) ? "" : " " + tag);
            ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag(hashtagStr).build();
            // A path ending in "gif" is shared as a file through ShareUtils, not as photo
            // content.
            if (picturePath.endsWith("gif")) {
                ShareUtils.sharePicToFacebook(RuntimeContext.getContext(), picturePath, tag);
                return;
            } else {
                photoContent = (new SharePhotoContent.Builder()).
                        addPhoto(photo).
                        setShareHashtag(shareHashtag).
                        build();
            }

            // Follows the same canShow ladder as link sharing: a toast when the app is missing,
            // one launch attempt, then a silent return.
            boolean canShowShare = shareDialog.canShow(photoContent);
            if (!canShowShare) {
                if (!isFacebookInstalled()) {
                    ToastUtils.showLongRes(R.string.facebook_not_install);
                    return;
                }
                canShowShare = shareDialog.canShow(photoContent);
            }

            if (!canShowShare) {
                openFacebookApp();
                canShowShare = shareDialog.canShow(photoContent);
            }

            if (!canShowShare) {
                return;
            }

            // Registers after show; the listener fires only when the result comes back through
            // onActivityResult. No earlier listener is unregistered here.
            if (callbackManager != null) {
                shareDialog.show(photoContent);
                shareDialog.registerCallback(callbackManager, new FacebookShareListener(callback));
                ShareReporter.instance.reportShare(PlatformDef.Facebook);
            }

        } else if (callback != null) {
            callback.onError(new Exception("filePath is null"));
        }
    }

    public void shareVideo(String filePath, String tag, final ShareCallback callback) {
        // Without a dialog, the video goes straight to ShareUtils and the callback is never
        // called.
        if (!dialogAvailable) {
            ShareUtils.shareVideoToFacebook(RuntimeContext.getContext(), filePath, tag);
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A path that does not exist returns silently, without calling the callback.
            if (!file.exists()) {
                return;
            }
            Uri fileUri = Uri.fromFile(file);
            ShareVideo video = new ShareVideo.Builder().setLocalUrl(fileUri).build();
            String hashtagStr = "#biugo" + (StringUtils2.isBlank(tag) ? "" : " " + tag);
            ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag(hashtagStr).build();
            ShareVideoContent content =
                    new ShareVideoContent.Builder().setVideo(video).setShareHashtag(
                            shareHashtag).build();
            // Follows the same canShow ladder as link and photo sharing.
            boolean canShowShare = shareDialog.canShow(content);
            if (!canShowShare) {
                if (!isFacebookInstalled()) {
                    ToastUtils.showLongRes(R.string.facebook_not_install);
                    return;
                }
                canShowShare = shareDialog.canShow(content);
            }

            if (!canShowShare) {
                openFacebookApp();
                canShowShare = shareDialog.canShow(content);
            }

            if (!canShowShare) {
                return;
            }

            if (callbackManager != null) {
                // AUTOMATIC lets the SDK choose how the dialog is presented.
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                // The wrapper logs each outcome and forwards it to the caller's callback, which
                // may be null. An error also triggers shareFile with the same path, so one failure
                // leads to both onError and an intent share.
                shareDialog.registerCallback(callbackManager, new FacebookShareListener(new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        KLog.wtf("FaceBookShareUtils", "CustomFacebookCallback onSuccess");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        KLog.wtf("FaceBookShareUtils", "CustomFacebookCallback onError");
                        if (callback != null) {
                            callback.onError(error);
                        }
                        // Fall back to sharing the file through the system chooser
                        shareFile(filePath);
                    }

                    @Override
                    public void onCancel() {
                        KLog.wtf("FaceBookShareUtils", "CustomFacebookCallback onCancel");
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }));
                ShareReporter.instance.reportShare(PlatformDef.Facebook);
            }
        } else if (callback != null) {
            callback.onError(new Exception("filePath is null"));
        }
    }

    /**
     * Inner class that adapts the SDK's three result methods to a ShareCallback. A null callback
     * only logs, and success logs the constant 0 rather than any field of the result.
     */
    public class FacebookShareListener implements FacebookCallback<Sharer.Result> {
        public ShareCallback callback;

        public FacebookShareListener(ShareCallback callback) {

            this.callback = callback;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (this.callback != null) {
                callback.onSuccess();
            }
            KLog.infoFormat("FaceBookShareUtils", "onSuccess %s", 0);
        }

        @Override
        public void onCancel() {
            if (this.callback != null) {
                callback.onCancel();
            }
            KLog.info("FaceBookShareUtils", "onCancel");

        }

        @Override
        public void onError(FacebookException error) {
            if (this.callback != null) {
                callback.onError(error);
            }
            KLog.debugWithThrowable("FaceBookShareUtils", "onError", error);

        }
    }
}
