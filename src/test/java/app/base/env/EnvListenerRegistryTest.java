/*
 * Checks that a listener registered while notifyEnvChanged is delivering is skipped for that
 * change but hears the next one.
 */
package app.base.env;

import static org.junit.Assert.assertEquals;

import com.bi.baseapi.uriprovider.Env;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EnvListenerRegistryTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void clearListeners() {
        // The listener list is static, so it is cleared before each test.
        EnvListenerRegistry.listeners.clear();
    }

    @Test
    public void aListenerAddedDuringNotificationHearsOnlyLaterChanges() {
        EnvChangeListener late = env -> calls.add("late " + env);
        EnvListenerRegistry.register(env -> {
            calls.add("first " + env);
            if (env == Env.Dev) {
                EnvListenerRegistry.register(late);
            }
        });
        EnvListenerRegistry.notifyEnvChanged(Env.Dev);
        EnvListenerRegistry.notifyEnvChanged(Env.Product);
        // Dev reaches only the first listener, which registers the late one; Product then reaches
        // both, in registration order.
        assertEquals(List.of("first Dev", "first Product", "late Product"), calls);
    }
}
