/*
 * Presenter-facing view contract: toggle loading indicator, show folders, and report whether it is
 * finishing.
 */
package app.picker.mvp;

import com.template.edit.resourceselector.loader.LocalResourceFolder;

import java.util.List;

public interface MediaPickerView {

    void showLoadingView();

    void hideLoadingView();

    void showFolders(List<LocalResourceFolder> folders);

    boolean isFinishing();
}
