package tv.athena.core.axis;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Hands Axis a test's own service. The put is made under the lock Axis builds under, so a build
 * that earlier tests' background work started ends first and cannot overwrite it.
 */
public final class AxisTestServices {
    private AxisTestServices() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void put(Class<T> type, Object service) throws Exception {
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        synchronized (type) {
            ((Map<Class<?>, Object>) center.get(null)).put(type, service);
        }
    }
}
