/*
 * Checks the registry in ServiceManager2. A service registered by its class is returned as the
 * same instance and receives the manager's onAttach. A service whose implementation class cannot
 * be loaded comes back as null.
 */
package music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.database.ObjectBoxProvider;
import app.music.service.ServiceInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceManager2Test {

    public static class CountingService implements ServiceInitializer {
        /**
         * Records each context passed to onAttach, so the test can count how many times the
         * service was attached.
         */
        final List<Context> attached = new ArrayList<>();

        @Override
        public void onAttach(Context context) {
            attached.add(context);
        }
    }

    @Test
    public void aRegisteredServiceIsFoundAndAttachedAndAnUnloadableOneIsNull() {
        ServiceManager2 manager = new ServiceManager2();
        CountingService service = new CountingService();
        manager.registerService(CountingService.class, service);

        // The lookup returns the registered instance itself and not a copy.
        assertSame(service, manager.getService(CountingService.class));
        manager.onAttach(RuntimeEnvironment.getApplication());
        // One onAttach call on the manager reaches the registered service exactly once.
        assertEquals(1, service.attached.size());
        // The store's implementation class is named but not in the build, so no service is made.
        assertNull(manager.getService(ObjectBoxProvider.class));
    }
}
