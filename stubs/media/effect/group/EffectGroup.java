// Stand-in for the video engine's effect group (media.effect.group.EffectGroup): the engine is not
// rebuilt, so an effect is only given an id and its parameters are kept; nothing is rendered.
package media.effect.group;

import java.util.HashMap;
import java.util.Map;

public class EffectGroup {
    private final Map<Integer, Map<Integer, Object>> effectParams = new HashMap<>();
    private int nextId = 0;

    public int addEffect(int type, String param) {
        int id = nextId++;
        effectParams.put(id, new HashMap<>());
        return id;
    }

    public int addEffect(String effectPath, float intensity) {
        int id = nextId++;
        effectParams.put(id, new HashMap<>());
        return id;
    }

    public void setEffectParams(int id, Map<Integer, Object> params) {
        Map<Integer, Object> stored = effectParams.get(id);
        if (stored != null) {
            stored.putAll(params);
        }
    }
}
