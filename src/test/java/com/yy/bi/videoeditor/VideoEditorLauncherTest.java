/*
 * Checks the preconditions of VideoEditorLauncher.validateOptions. One options object is built
 * once and changed between three calls. A missing services factory fails first. Then options with
 * an input video but no effect fail with a specific UI tip. Adding a multi-video effect makes the
 * same options pass.
 */
package com.yy.bi.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.interfaces.ServiceFactory;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorLauncherTest {

    /**
     * Robolectric's application context, used both for validation and for resolving the expected
     * tip string.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOptionsNeedTheSdkInitAndAnEffect() throws Exception {
        VideoEditOptions options = new VideoEditOptions();
        options.inputResourcePath = "/t";
        options.outputVideoPath = "/o/";
        options.inputBeanList = new ArrayList<>();
        options.videoInputBean = new VideoInputBean();
        options.videoInputBean.videoPath = "v.mp4";
        options.videoOutputBean = new VideoOutputBean();

        // without the host's factory, no options pass
        ServiceFactory appFactory = VeServices.getInstance().getFactory();
        VeServices.getInstance().factory = null;
        assertThrows(VideoEditException.class, () -> VideoEditorLauncher.validateOptions(context, options));

        // the factory that the application set
        VeServices.getInstance().factory = appFactory;
        VideoEditException noEffect = assertThrows(VideoEditException.class, () -> VideoEditorLauncher.validateOptions(context, options));
        // The tip is compared with the string resource rather than a literal, so the check follows
        // whatever text the resource holds.
        assertEquals(context.getString(R.string.video_editor_params_error7), noEffect.getUiTips());

        // a multi-video effect alone is enough
        options.videoInputBean.multiVideoEffect = Collections.singletonList("fx.ofeffect");
        // There is no assertion here: the step passes as long as no VideoEditException is thrown.
        VideoEditorLauncher.validateOptions(context, options);
    }
}
