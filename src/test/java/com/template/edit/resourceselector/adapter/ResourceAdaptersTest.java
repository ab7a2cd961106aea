/*
 * Checks the selector's two adapters directly, with an ImageLoader that overrides nothing.
 * ResourceAdapter, built with its last argument true, puts a camera entry at position 0 whose path
 * ends with the camera drawable id, makes a picture holder for it and a video holder for a type-2
 * resource, matches selection by path, and reads a click's position from a view tag.
 * ResourceFolderAdapter selects the folder it is given, or else the first one, and binding a row
 * sets its name and a cover drawable.
 */
package com.template.edit.resourceselector.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.resourceselector.loader.LocalResourceFolder;
import com.template.edit.resourceselector.resource.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourceAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Overrides nothing, so only the interface's own default behaviour is used.
     */
    private final ImageLoader loader = new ImageLoader() {
    };

    /**
     * A four-column grid that serves as the parent for created view holders.
     */
    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        return list;
    }

    @Test
    public void theCameraEntryLeadsTheListAndSelectionAndClicksGoByPosition() {
        // With the last argument true, one data item gives two entries: the camera entry, then the
        // data.
        ResourceAdapter adapter = new ResourceAdapter(context, loader, null, null, true);
        LocalResource video = new LocalResource();
        video.type = 2;
        video.path = "/v.mp4";
        adapter.setData(Collections.singletonList(video));

        assertEquals(2, adapter.getItemCount());
        // The camera entry's path ends with the drawable's resource id, as in ".../<id>".
        assertTrue(adapter.getResourceList().get(0).path.endsWith("/" + R.drawable.icon_multi_camera));
        RecyclerView parent = list();
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) instanceof ResourceAdapter.PictureViewHolder);
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof ResourceAdapter.VideoViewHolder);

        LocalResource samePath = new LocalResource();
        samePath.path = "/v.mp4";
        // A different object with the same path selects position 1, so selection is matched by
        // path, not by identity.
        adapter.toggleSelect(samePath);
        assertTrue(adapter.isItemSelected(1));
        assertFalse(adapter.isItemSelected(0));

        int[] clicked = {-1};
        adapter.setOnItemClickListener((v, position, extra) -> clicked[0] = position);
        View row = new View(context);
        // onClick reads the position from this tag, so a bare view carrying the tag is enough.
        row.setTag(R.id.base_view_holder_position, 1);
        adapter.onClick(row);
        assertEquals(1, clicked[0]);
    }

    @Test
    public void theFolderListMarksTheLastChosenFolderOrElseTheFirst() {
        ResourceFolderAdapter adapter = new ResourceFolderAdapter(context, loader);
        LocalResourceFolder all = new LocalResourceFolder();
        LocalResourceFolder camera = new LocalResourceFolder();
        all.setName("All");
        all.setPath(LocalResourceFolder.ALL_MEDIA_PATH);
        camera.setName("Camera");
        camera.setPath("/DCIM/Camera");
        // Before any data there is no selected folder.
        assertNull(adapter.getSelectedFolder());

        adapter.setData(Arrays.asList(all, camera), camera);
        assertSame(camera, adapter.getSelectedFolder());
        // With a null last choice the first folder, All, is selected.
        adapter.setData(Arrays.asList(all, camera), null);
        assertSame(all, adapter.getSelectedFolder());
        assertNotNull(adapter.onCreateViewHolder(list(), 0).folderName);
    }

    @Test
    public void aFolderRowShowsItsCoverThroughTheImageService() {
        ResourceFolderAdapter adapter = new ResourceFolderAdapter(context, loader);
        LocalResourceFolder camera = new LocalResourceFolder();
        camera.setName("Camera");
        camera.setPath("/DCIM/Camera");
        adapter.setData(Collections.singletonList(camera), camera);
        ResourceFolderAdapter.FolderViewHolder holder = adapter.onCreateViewHolder(list(), 0);

        // Binding sets the name text and a cover drawable even though the loader overrides
        // nothing.
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Camera", holder.folderName.getText().toString());
        assertNotNull(holder.cover.getDrawable());
    }
}
