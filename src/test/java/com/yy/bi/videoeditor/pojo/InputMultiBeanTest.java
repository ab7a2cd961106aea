/*
 * Plain JUnit tests, without Robolectric, of InputMultiBean. They cover extension extraction from
 * a path and the face-detection and lock flags of a bean built from an InputBean. They also check
 * that AITask.copy gives the copy its own server config objects.
 */
package com.yy.bi.videoeditor.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputMultiBeanTest {
    /**
     * Calls the ten-argument constructor with fixed values, so only the path varies between beans.
     */
    private static InputMultiBean bean(String path) {
        return new InputMultiBean(path, 720, 1280, true, null, false, null, 0, 3, null);
    }

    @Test
    public void pathExtensionKeepsTheLastDottedPartOrNone() {
        // The dot in "dir.v2" is ignored. Only the suffix after the last dot is returned, with its
        // dot.
        assertEquals(".mp4", bean("dir.v2/clip.final.mp4").pathExtension());
        // A path with no dot gives null, not an empty string.
        assertNull(bean("clip").pathExtension());
    }

    @Test
    public void faceDetectionFollowsNeedFaceOrACartoonAndLockOnlyOnOne() {
        InputBean input = new InputBean();
        input.cartoon = "anime";
        input.numOfLock = 2;
        // A cartoon set on the InputBean is enough to turn on face detection. numOfLock is 2, not
        // 1, so haveNumLock is false.
        InputMultiBean multi = new InputMultiBean(input);

        assertTrue(multi.needFaceDetect());
        assertFalse(bean("a.jpg").needFaceDetect());
        assertFalse(multi.haveNumLock());
    }

    @Test
    public void aCopiedAiTaskHasItsOwnServerConfigs() {
        InputMultiBean multi = bean("a.jpg");
        // AITask is an inner class, so it is created through an outer instance.
        InputMultiBean.AITask task = multi.new AITask();
        task.serverInputCfg = new InputBean.ServerInputCfg();
        task.serverOutputCfg = new InputBean.ServerOutputCfg();

        InputMultiBean.AITask copy = task.copy();

        // assertNotSame requires the copy to hold distinct config objects rather than shared
        // references.
        assertNotSame(task.serverInputCfg, copy.serverInputCfg);
        assertNotSame(task.serverOutputCfg, copy.serverOutputCfg);
    }
}
