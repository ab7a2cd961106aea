/*
 * Stand-in for the video engine's filter session of a player (the engine is not rebuilt): it keeps
 * the effect files added onto the player, in order, and renders none of them.
 */
package shared.media.player.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterSession {
    private final List<String> filters = new ArrayList<>();

    /**
     * @return the new filter's id, its place among the filters added
     */
    public synchronized int addFilter(String effectPath) {
        filters.add(effectPath);
        return filters.size() - 1;
    }
}
