/*
 * Parses an ExpressionInfo with Gson and checks that getEffectType maps the exact type MUSIC_MAGIC
 * to ExpressionType.MUSIC_MAGIC, and maps the other types tried to EFFECT.
 */
package com.bi.minivideo.main.expression;

import static org.junit.Assert.assertEquals;

import com.bi.minivideo.main.camera.record.game.data.GroupExpandJson.ExpressionType;
import com.google.gson.Gson;

import org.junit.Test;

public class ExpressionInfoTest {

    @Test
    public void onlyAMusicMagicTypeWithoutEffectIsAMusicMagic() {
        ExpressionInfo info = new Gson().fromJson("{\"mType\":\"MUSIC_MAGIC\",\"mTitle\":\"beat\"}", ExpressionInfo.class);
        assertEquals(ExpressionType.MUSIC_MAGIC, info.getEffectType());
        assertEquals("beat", info.mTitle);

        // A type that merely contains MUSIC_MAGIC still maps to EFFECT.
        info.mType = "EFFECT_MUSIC_MAGIC";
        assertEquals(ExpressionType.EFFECT, info.getEffectType());
        info.mType = "STICKER";
        assertEquals(ExpressionType.EFFECT, info.getEffectType());
    }
}
