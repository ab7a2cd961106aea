package base.biz.app.ad.deferred;

import java.util.List;

/**
 * The deferred deep link of an ad install, as the new-user arrangement receives it.
 */
public class DeferredLinkFetcher {

    /**
     * The path segments of the link, such as ["doMake", "music", "123"].
     */
    public static class LinkData {
        private final List<String> segments;

        public LinkData(List<String> segments) {
            this.segments = segments;
        }

        public List<String> segments() {
            return segments;
        }

        @Override
        public String toString() {
            return "LinkData" + segments;
        }
    }
}
