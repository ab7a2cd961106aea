/*
 * Fills the registries that map string keys to brick event binders and brick builders. Each method
 * clears the given map first, so earlier entries are dropped and repeated calls leave the same
 * fixed set.
 */
package yang.brickfw;

import camera.edit.VideoEffectEditEventBinder;
import camera.edit.VideoEffectBrushEventBinder;
import camera.edit.items.EntranceItemBuilder;
import camera.edit.items.MagicItemBuilder;
import camera.record.game.component.GameTypeComponentEventBinder;
import camera.record.game.component.GameTypeItemBuilder;
import camera.record.game.component.GameGuideItemBuilder;

import java.util.Map;

public class BrickInitializer {
    /**
     * Keys are fully qualified class-name strings, and a lookup with any other key finds no
     * binder.
     */
    public static void initBrickBinderMap(Map<String, AbstractBrickEventBinder> map) {
        map.clear();
        map.put("com.bi.minivideo.main.camera.edit.VideoEffectEditFragment", new VideoEffectEditEventBinder());
        map.put("com.bi.minivideo.main.camera.record.game.compoent.GameTypeComponent", new GameTypeComponentEventBinder());
        map.put("com.bi.minivideo.main.camera.edit.VideoEffectBrushFragment", new VideoEffectBrushEventBinder());
    }

    /**
     * Keys are item-type strings. Each call creates one new builder per key, and later lookups of
     * that key share that instance.
     */
    public static void initBrickBuilderMap(Map<String, AbstractBrickBuilder> map) {
        map.clear();
        map.put("entranceItem", new EntranceItemBuilder());
        map.put("GAME_TYPE_ITEM_TYPE", new GameTypeItemBuilder());
        map.put("magicItem", new MagicItemBuilder());
        map.put("GAME_GUIDE_ITEM_TYPE", new GameGuideItemBuilder());
    }
}
