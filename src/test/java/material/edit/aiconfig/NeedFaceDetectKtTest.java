/*
 * Checks that updateNeedFaceDetection reads a JSON config that maps AI types to need_face flags.
 * It sets needFaceDetection on an input when the input's own serverAiType, or a param type in one
 * of its AI tasks, needs a face. An input reached only through multiPath, and that part itself,
 * stay unmarked. Text that is not JSON changes nothing.
 */
package material.edit.aiconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import org.junit.Test;

import java.util.List;

public class NeedFaceDetectKtTest {
    private static final String CONFIG = "{\"cartoon\":{\"need_face\":true},\"sky\":{\"need_face\":false}}";

    /**
     * Builds an AITask with a single param carrying aiType. AITask is an inner class, so it needs
     * an owner instance.
     */
    private static InputMultiBean.AITask task(InputMultiBean owner, String aiType) {
        InputBean.ServerInputCfg.Param param = new InputBean.ServerInputCfg.Param();
        param.serverAiType = aiType;
        InputMultiBean.AITask task = owner.new AITask();
        task.serverInputCfg = new InputBean.ServerInputCfg();
        task.serverInputCfg.params = List.of(param);
        return task;
    }

    @Test
    public void marksInputsWhoseAiTypeOrTasksNeedAFace() {
        InputMultiBean owner = new InputMultiBean("p", 0, 0, false, "", false, null, 0, 3, null);
        InputBean direct = new InputBean();
        direct.serverAiType = "cartoon";
        InputBean viaTask = new InputBean();
        viaTask.serverAiType = "sky";
        // viaTask's own type is sky, which is false, but its task's cartoon makes it true.
        viaTask.aiTasks = List.of(task(owner, "cartoon"));
        InputMultiBean part = new InputMultiBean("q", 0, 0, false, "", false, null, 0, 3, null);
        part.aiTasks = List.of(task(owner, "sky"));
        InputBean none = new InputBean();
        // none has no type of its own. Its multiPath part has a sky task, so both stay false.
        none.multiPath = List.of(part);

        NeedFaceDetectKt.updateNeedFaceDetection(CONFIG, List.of(direct, viaTask, none));

        assertTrue(direct.needFaceDetection);
        assertTrue(viaTask.needFaceDetection);
        assertFalse(none.needFaceDetection);
        assertFalse(part.needFaceDetection);
    }

    @Test
    public void aConfigThatIsNotJsonChangesNothing() {
        InputBean bean = new InputBean();
        bean.serverAiType = "cartoon";
        NeedFaceDetectKt.updateNeedFaceDetection("not json", List.of(bean));
        assertFalse(bean.needFaceDetection);
    }
}
