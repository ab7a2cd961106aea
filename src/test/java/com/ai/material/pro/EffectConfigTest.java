/*
 * Checks EffectConfig.Builder on the plain JVM. Building without an item fills in a default one,
 * and building from an existing config shares its item but copies its transforms.
 */
package com.ai.material.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ai.material.pro.bean.EffectConfig;
import com.ai.material.pro.bean.EffectItem;
import com.ai.material.pro.bean.EffectTransformInfo;

import org.junit.Test;

public class EffectConfigTest {

    @Test
    public void buildWithoutItemPutsInADefaultImageInput() {
        EffectConfig config = new EffectConfig.Builder().setInputPath("/a.png").build();

        // The default item supports video and has a single image input at "/default.png", not the
        // "/a.png" given as the input path.
        assertEquals(1, config.item.getSupportVideo());
        assertEquals(1, config.item.getInputList().size());
        assertEquals("image", config.item.getInputList().get(0).type);
        assertEquals("/default.png", config.item.getInputList().get(0).path);
    }

    @Test
    public void copyKeepsTheItemAndCopiesTheTransforms() {
        EffectItem item = new EffectItem();
        EffectTransformInfo outer = new EffectTransformInfo();
        outer.x = 0.2f;
        EffectConfig source = new EffectConfig.Builder().setEffectItem(item)
                .setOuterTransformInfo(outer).setCutoutStatus(EffectConfig.CO_STATUS_NEED).build();

        // The copy builder starts from every field of source.
        EffectConfig copy = new EffectConfig.Builder(source).build();

        assertSame(item, copy.item);
        assertEquals(EffectConfig.CO_STATUS_NEED, copy.cutoutStatus);
        // The outer transform is a distinct object that carries the same x of 0.2.
        assertNotSame(outer, copy.outer);
        assertEquals(0.2f, copy.outer.x, 0f);
        // The inner transform was never set on source, so the copy holds the default: x 0.5 and
        // scale 1.
        assertEquals(0.5f, copy.inner.x, 0f);
        assertEquals(1f, copy.inner.scale, 0f);
    }
}
