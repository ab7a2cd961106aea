/*
 * Checks that FaceDetectUtils turns a readable image into JSON that holds its pixel size and a
 * face count, and that a path with no file gives no JSON and no face.
 */
package com.template.edit.videoeditor.util;

import com.template.util.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anImageIsCopiedDecodedAndDescribedWithItsSize() throws Exception {
        File image = tmp.newFile("p.png");
        // A blank 12 by 8 transparent PNG holds no face, so the expected face count is 0.
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB), "png", image);

        // The JSON is parsed back with GsonUtil so that single fields can be checked.
        FaceDetectUtils.BIUFaceModel model = GsonUtil.fromJson(
                FaceDetectUtils.getFaceInfoJson(image.getPath()), FaceDetectUtils.BIUFaceModel.class);

        assertEquals(12, model.width);
        assertEquals(8, model.height);
        assertEquals(0, model.mFaceCount);
        assertFalse(FaceDetectUtils.hasFace(image.getPath()));
        // A missing file yields false and null here rather than an exception.
        assertFalse(FaceDetectUtils.hasFace(new File(tmp.getRoot(), "missing.png").getPath()));
        assertNull(FaceDetectUtils.getFaceInfoJson(new File(tmp.getRoot(), "missing.png").getPath()));
    }
}
