package lib.core.edit.selector.presenter;

import com.template.edit.resourceselector.loader.LocalResourceFolder;

import java.util.List;

/**
 * The resource selector's page as its presenter drives it; isDestroy lets late results drop.
 */
public interface ResourceView {

    void showLoadingView();

    void hideLoadingView();

    void showData(List<LocalResourceFolder> folders);

    boolean isDestroy();
}
