package lib.core.edit.selector.callback;

import com.template.edit.resourceselector.loader.LocalResource;

import java.util.ArrayList;

/**
 * What the resource selector tells the new AI face entry that hosts it.
 */
public interface SelectFaceCallback {
    void onSelected(ArrayList<LocalResource> resources);

    void onCancel();

    void onDataLoaded();
}
