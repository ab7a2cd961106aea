/*
 * Connects a media loader to an attachable view. loadData shows a loading state, asks the loader
 * for folders, then hides the loading state and hands the folders to the view. The view can be
 * detached at any time, so every use of it is null-checked. onStart and onStop forward to the
 * loader's reload and destroy.
 */
package app.picker.mvp;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import app.klog.api.KLog;
import app.resource.sort.MediaResourceLoader;
import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.loader.LocalResourceFolder;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerPresenter {

    private static final String TAG = "ResourceSelector";

    public MediaPickerView view;
    public MediaResourceLoader loader;

    public MediaPickerPresenter(Context context, LoaderManager loaderManager, int filterType,
                                ArrayList<DisplayFilter> filters) {

        loader = new MediaResourceLoader(context, loaderManager, filterType, filters);
    }

    public void attachView(MediaPickerView mediaPickerView) {
        view = mediaPickerView;
    }

    public void detachView() {
        view = null;
    }

    public void loadData() {
        KLog.info(TAG, "loadData begin");

        if (view != null) {
            view.showLoadingView();
        }

        loader.loadResources(new MediaResourceLoader.LoadCallback() {
            @Override
            public void onFoldersLoaded(List<LocalResourceFolder> folders) {
                KLog.info(TAG, "loadData complete");

                // Checked again because the view may have been detached or be finishing by the
                // time this callback runs.
                if (view == null || view.isFinishing()) {
                    KLog.info(TAG, "loadData complete mediaPickerView invalid");
                    return;
                }

                view.hideLoadingView();
                // A null folder list is replaced by an empty one, so showFolders never receives
                // null.
                view.showFolders(folders != null ? folders : new ArrayList<>());
            }
        });
    }

    public void onStart() {
        loader.reload();
    }

    public void onStop() {
        loader.destroy();
    }
}
