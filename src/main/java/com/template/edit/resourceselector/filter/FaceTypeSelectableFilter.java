/*
 * Restricts picking to jpg, jpeg and png images in which a face service finds a usable face, and
 * marks each list item with its face status. display runs only in exact mode and reads the cached
 * posture. A usable face hides the message, and any other cached result or an unsupported file
 * shows an unable-faces text. An uncached result starts the icon animation and queues detection on
 * the service, and completion posts ResourceSelectorUpdateItemEvent with that item's position.
 * selectable detects synchronously, with faceIsHighQuality in exact mode and hasFace otherwise,
 * and leaves the failure toast to the service.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.resource.ResourceSelectorUpdateItemEvent;
import com.template.edit.videoeditor.media.IFaceService;
import com.template.edit.resourceselector.loader.LocalResource;

import com.template.util.RuntimeContext;
import app.modules.util.gallery.GallerySaveUtils;

import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;

import com.template.util.log.MLog;

/**
 * 人脸过滤器
 * 从缓存中获取人脸检测结果；获取不到时异步检测，检测完成后通知列表刷新该项，检测期间展示加载动画
 * 检测结果不可用时，展示文本提示
 */
public final class FaceTypeSelectableFilter extends SelectableFilter   {

    private static final String TAG = "FaceTypeSelectableFilter";
    /**
     * Loaded on the first beginAnim call, then reused for every icon this filter instance
     * animates.
     */
    private Animation animation = null;
    /**
     * Set only by the constructor; it gates display and chooses which detection call selectable
     * makes.
     */
    private boolean mExact = false;
    public FaceTypeSelectableFilter(boolean exact) {
        this.mExact = exact;
    }

    /**
     * Starts the one shared Animation on the given icon, with a linear interpolator so the
     * animation keeps an even rate, and makes the icon visible.
     */
    private void beginAnim(View iconView) {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(iconView.getContext(), R.anim.view_rotation_self);
            LinearInterpolator lirInterpolator = new LinearInterpolator();
            animation.setInterpolator(lirInterpolator);
        }
        iconView.startAnimation(animation);
        if (iconView.getVisibility() != View.VISIBLE) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the icon is visible. INVISIBLE keeps the icon's layout space, so the item's
     * layout does not shift.
     */
    private void clearAnim(View iconView) {
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.setVisibility(View.INVISIBLE);
            iconView.clearAnimation();
        }
    }

    /**
     * Reads only the image header (inJustDecodeBounds) to get the real MIME type, and remote paths
     * pass unread. The types jpg and jpeg accept either spelling in the MIME type, and png must
     * appear in it. An unreadable file gives an empty MIME type and fails.
     */
    private boolean isImageMathType(String path, String type) {
        if (GallerySaveUtils.isRemotePath(path)) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String outMimeType = options.outMimeType;
        if (TextUtils.isEmpty(outMimeType)) {
            return false;
        }
        if (((type.toLowerCase().equals("jpg") || type.toLowerCase().equals("jpeg")) &&
                ((outMimeType.contains("jpg") || outMimeType.contains("jpeg"))))) {
            return true;
        }
        return outMimeType.contains(type);
    }

    private boolean isImageType(String type) {
        return type.equals("jpg") || type.equals("jpeg") || type.equals("png");
    }

    @Override
    public void display(TextView msgView, View iconView, LocalResource localResource, int position) {
        if(!mExact) {
            return;
        }
        Axis.Companion companion = Axis.Companion;
        final IFaceService faceService = companion.getService(IFaceService.class);
        // A missing face service and an unsupported file give the same unable-faces message.
        if (faceService == null || !faceEnable(localResource)) {
            msgView.setText(RuntimeContext.getContext().getString(R.string.resource_selector_unable_faces));
            if (msgView.getVisibility() != View.VISIBLE) {
                msgView.setVisibility(View.VISIBLE);
            }
            clearAnim(iconView);
        } else {
            // Only the cached result is asked for here; detection itself is queued in the branch
            // below.
            IFaceService.FacePosture facePosture = faceService.facePostureInCache(localResource.path);
            if (facePosture == IFaceService.FacePosture.RIGHT) { // 人脸可用
                if (msgView.getVisibility() == View.VISIBLE) {
                    msgView.setVisibility(View.INVISIBLE);
                }
                clearAnim(iconView);
            } else if (facePosture == IFaceService.FacePosture.NOT_DETECT) { // 缓存中无检测结果，异步检测后通知刷新

                // Each display call that finds NOT_DETECT queues another detection. The position
                // and path are captured, so the callback reports the item it was started for.
                beginAnim(iconView);
                final String path = localResource.path;
                MLog.info(TAG,"begin:"+position+" path:"+path);
                companion.getService(IFaceService.class).postRunable(new Runnable() {
                    @Override
                    public void run() {
                        // The hasFace result is not used here; the event is posted after it
                        // returns.
                        Axis.Companion.getService(IFaceService.class).hasFace(path);
                        MLog.info(TAG,Looper.myLooper() +" end:"+position+" path:"+path);
                        Sly.Companion.postMessage(new ResourceSelectorUpdateItemEvent(position));
                    }
                });
            } else {
                // Any other cached posture counts as unusable.
                msgView.setText(RuntimeContext.getContext().getString(R.string.resource_selector_unable_faces));
                if (msgView.getVisibility() != View.VISIBLE) {
                    msgView.setVisibility(View.VISIBLE);
                }
                clearAnim(iconView);
            }
        }

    }

    /**
     * True when the path ends in jpg, jpeg or png, in any case, and the header agrees. For
     * example, photo.PNG with header image/png passes, but a png-named file holding jpeg data
     * fails because png is missing from image/jpeg. A null path is never enabled.
     */
    public boolean faceEnable(LocalResource localResource) {
        String extensions[] = {"jpg", "jpeg", "png"};
        for (String type : extensions) {
            if (localResource.path != null && localResource.path.toLowerCase().endsWith(type.toLowerCase())) {
                if(isImageType(type) && !isImageMathType(localResource.path, type)){
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {

        // A null or empty path and an unsupported file get the generic not-supported toast.
        if (localResource.path == null || localResource.path.isEmpty() || !faceEnable(localResource)) {
            Toast.makeText(mContext, mContext.getString(R.string.rs_select_no_support), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            IFaceService faceService = Axis.Companion.getService(IFaceService.class);
            if (faceService != null) {
                // This starting value is always replaced by one of the two calls below.
                IFaceService.FacePosture facePosture = IFaceService.FacePosture.RIGHT;
                if (mExact) {
                    facePosture = faceService.faceIsHighQuality(localResource.path);
                } else {
                    facePosture = faceService.hasFace(localResource.path);
                }
                if (facePosture != IFaceService.FacePosture.RIGHT) {
                    // 由人脸服务给出对应提示
                    faceService.faceToast(facePosture);
                    return false;
                }
                return true;
            }
            // Without a face service nothing can be picked, and no toast is shown.
            return false;
        }
    }

}
