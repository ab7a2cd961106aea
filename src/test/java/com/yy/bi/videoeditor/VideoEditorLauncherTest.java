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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorLauncherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        VeServices.getInstance().factory = null;
    }

    @Test
    public void theOptionsNeedTheSdkInitAndAnEffect() throws Exception {
        VideoEditOptions options = new VideoEditOptions();
        options.inputResourcePath = "/t";
        options.outputVideoPath = "/o/";
        options.inputBeanList = new ArrayList<>();
        options.videoInputBean = new VideoInputBean();
        options.videoInputBean.videoPath = "v.mp4";
        options.videoOutputBean = new VideoOutputBean();

        // before the host's init, no options pass
        assertThrows(VideoEditException.class, () -> VideoEditorLauncher.validateOptions(context, options));

        VeServices.getInstance().factory = (ServiceFactory) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ServiceFactory.class}, (proxy, method, args) -> null);
        VideoEditException noEffect = assertThrows(VideoEditException.class, () -> VideoEditorLauncher.validateOptions(context, options));
        assertEquals(context.getString(R.string.video_editor_params_error7), noEffect.getUiTips());

        // a multi-video effect alone is enough
        options.videoInputBean.multiVideoEffect = Collections.singletonList("fx.ofeffect");
        VideoEditorLauncher.validateOptions(context, options);
    }
}
