/*
 * Builds a small template in a temporary folder, a clip and an effect file, and creates the edit
 * page through VideoEditorLauncher.createEditFragment. It checks that the relative clip path
 * reaches the view model resolved against inputResourcePath. It then checks that, after
 * onPrepared, the preview's sticker config contains the effect's full path.
 */
package com.yy.bi.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bi.videoeditor.VideoEditorLauncher;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoEditFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theEditPageMadeByTheLauncherPlaysTheTemplateVideoWithItsEffect() throws Exception {
        // One-byte files give the clip and the effect real paths on disk.
        Files.write(new File(folder.getRoot(), "clip.mp4").toPath(), new byte[]{0});
        new File(folder.getRoot(), "effect").mkdirs();
        Files.write(new File(folder.getRoot(), "effect/fx.ofeffect").toPath(), new byte[]{0});
        VideoEditOptions options = new VideoEditOptions();
        options.inputResourcePath = folder.getRoot().getPath();
        options.fontResourcePath = folder.newFolder("fonts").getPath();
        // The output folder path ends with a separator.
        options.outputVideoPath = folder.getRoot().getPath() + "/out/";
        options.inputBeanList = new ArrayList<>();
        options.videoInputBean = new VideoInputBean();
        options.videoInputBean.videoPath = "clip.mp4";
        options.videoInputBean.videoEffect = "effect/fx.ofeffect";
        options.videoOutputBean = new VideoOutputBean();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the launcher runs on the services factory that the started application set
        Fragment fragment = VideoEditorLauncher.createEditFragment(activity, options);
        // commitNow and idling the main looper let fragment creation and its posted work finish
        // before the view model is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The launcher's fragment is a VideoEditFragment, which gives access to its view model and
        // preview.
        VideoEditFragment page = (VideoEditFragment) fragment;

        // The relative "clip.mp4" has become folder/clip.mp4.
        assertEquals(new File(folder.getRoot(), "clip.mp4").getPath(), page.viewModel.getEditBean().srcVideoPath);
        // the player reports the video prepared, and the template's effect goes on the preview
        page.onPrepared();
        assertTrue(page.previewFragment.getFilterSession().getStickerConfig()
                .contains(new File(folder.getRoot(), "effect/fx.ofeffect").getPath()));
    }
}
