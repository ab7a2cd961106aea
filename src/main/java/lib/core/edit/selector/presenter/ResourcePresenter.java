/*
 * Lets the selector page implement only ResourceView. attachView wraps it in the MediaPickerView
 * the inherited presenter drives: loading calls pass straight through, folders go to showData, and
 * isFinishing answers with isDestroy. reload and release act on the inherited loader.
 */
package lib.core.edit.selector.presenter;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.loader.LocalResourceFolder;

import java.util.ArrayList;
import java.util.List;

import app.picker.mvp.MediaPickerPresenter;
import app.picker.mvp.MediaPickerView;

/**
 * The media picker's presenter driving a resource selector page: the media store's folders
 * through its loader.
 */
public class ResourcePresenter extends MediaPickerPresenter {

    public ResourcePresenter(Context context, LoaderManager loaderManager, int loadType,
                             ArrayList<DisplayFilter> filters) {
        super(context, loaderManager, loadType, filters);
    }

    public void attachView(final ResourceView resourceView) {
        // The anonymous view keeps a reference to resourceView for as long as the presenter keeps
        // this view.
        attachView(new MediaPickerView() {
            @Override
            public void showLoadingView() {
                resourceView.showLoadingView();
            }

            @Override
            public void hideLoadingView() {
                resourceView.hideLoadingView();
            }

            @Override
            public void showFolders(List<LocalResourceFolder> folders) {
                // The media store's folder list goes to the page unchanged.
                resourceView.showData(folders);
            }

            @Override
            public boolean isFinishing() {
                return resourceView.isDestroy();
            }
        });
    }

    /**
     * Queries the media store again, as when the page comes back into view.
     */
    public void reload() {
        loader.reload();
    }

    /**
     * Destroys the inherited loader; call it once the page is finished with it.
     */
    public void release() {
        loader.destroy();
    }
}
