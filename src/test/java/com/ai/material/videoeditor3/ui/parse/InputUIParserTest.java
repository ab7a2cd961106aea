/*
 * Checks how InputUIParser turns a template's JSON input list into UI components, using a
 * Robolectric activity with a fragment already attached. The same four beans are parsed twice. The
 * first pass uses a preset and a final argument of 0 and is expected to return full components.
 * The second pass passes null for the preset and 1 as the final argument and is expected to return
 * cell components. Both passes expect the output to follow the input order and to skip the entry
 * whose type is unknown.
 */
package com.ai.material.videoeditor3.ui.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.material.videoeditor3.ui.component.BaseInputComponent;
import com.ai.material.videoeditor3.ui.component.InputEffectComponent;
import com.ai.material.videoeditor3.ui.component.InputImageCellComponent;
import com.ai.material.videoeditor3.ui.component.InputImageComponent;
import com.ai.material.videoeditor3.ui.component.InputStringCellComponent;
import com.ai.material.videoeditor3.ui.component.InputStringComponent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.bi.videoeditor.bean.PresetInputData;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.handler.input.HandlerListener;
import app.handler.input.InputComponentHandler;
import app.handler.input.RetryListener;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.yy.bi.videoeditor.VideoEditException;

@RunWith(RobolectricTestRunner.class)
public class InputUIParserTest {

    /**
     * Four entries: image, string, an unknown "hologram" type and an effect with a one-item
     * dropdown. The assertions expect the hologram entry to produce nothing, so four beans give
     * three components.
     */
    private static final String INPUT_LIST = "["
            + "{\"type\":\"image\",\"title\":\"Your face\",\"path\":\"img/face.png\",\"width\":20,\"height\":20},"
            + "{\"type\":\"string\",\"title\":\"Your name\",\"path\":\"text.json\"},"
            + "{\"type\":\"hologram\",\"title\":\"Unknown\"},"
            + "{\"type\":\"effect\",\"title\":\"Look\",\"path\":\"fx.png\",\"dropdown\":[{\"name\":\"Plain\",\"path\":\"fx.png\"}]}]";

    @Test
    public void aTemplatesInputListBecomesOneComponentPerKnownTypeInOrder() {
        // setup() moves the activity through create, start and resume, so its fragment manager
        // will accept the transaction below.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the parser receives a fragment that is
        // already added before parsing starts.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // InputBean objects instead of plain maps.
        List<InputBean> beans = new Gson().fromJson(INPUT_LIST, new TypeToken<List<InputBean>>() { }.getType());
        PresetInputData preset = new PresetInputData();
        // The image component is expected to carry this path as its presetData.
        preset.data = "/sdcard/shared.png";
        InputUIParser parser = new InputUIParser(fragment, activity);
        // Every method is a no-op and isCanceled returns false, so the listener only satisfies the
        // parser's signature and records nothing.
        HandlerListener listener = new HandlerListener() {
            public boolean isCanceled() { return false; }
            public void onError(BaseInputComponent<?> c, VideoEditException e, RetryListener r) { }
            public void onComplete() { }
            public void onProgress(int progress) { }
            public void onCancel() { }
            public void onModified(BaseInputComponent<?> c, InputComponentHandler<?> h, ModificationCollector m) { }
        };

        List<BaseInputComponent<?>> list = parser.parseInputComponents(beans, new FrameLayout(activity), "/res",
                listener, preset, new VideoInputBean(), 0);
        // Three components: the four beans minus the unknown type, in input order, with the effect
        // moving up to the third slot.
        assertEquals(3, list.size());
        assertEquals(InputImageComponent.class, list.get(0).getClass());
        assertEquals(InputStringComponent.class, list.get(1).getClass());
        assertEquals(InputEffectComponent.class, list.get(2).getClass());
        // assertSame expects the component to hold the very bean it was built from, not a copy.
        assertSame(beans.get(0), list.get(0).getInputBean());
        assertEquals("/sdcard/shared.png", ((InputImageComponent) list.get(0)).presetData);
        // The resource directory passed to the parser is expected back from each component's
        // getResourcePath.
        assertEquals("/res", list.get(1).getResourcePath());

        List<BaseInputComponent<?>> cells = parser.parseInputComponents(beans, new FrameLayout(activity), "/res",
                listener, null, new VideoInputBean(), 1);
        // Only two cells: the image and string beans map to cell classes, while both the unknown
        // type and the effect produce none.
        assertEquals(2, cells.size());
        assertEquals(InputImageCellComponent.class, cells.get(0).getClass());
        assertEquals(InputStringCellComponent.class, cells.get(1).getClass());
    }
}
