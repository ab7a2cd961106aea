/*
 * Checks the name-keyed replacement in the shared ModuleRegistry: a module registered under a name
 * already in use displaces the earlier one, which gets released, and getModules then returns the
 * newcomer for that name.
 */
package support.service.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModuleRegistryTest {

    /**
     * Test module that always reports the name "test" and records whether release was called.
     */
    static class Module implements BridgeModule {
        boolean released;

        @Override
        public String invokeWebApi(String method, String param, ApiCallback callback, JsBridgeHost webApi) {
            return "";
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public String moduleName() {
            return "test";
        }
    }

    @Test
    public void registeringAModuleUnderATakenNameReleasesTheOldOne() {
        Module first = new Module();
        Module second = new Module();
        ModuleRegistry.INSTANCE.register(first);
        ModuleRegistry.INSTANCE.register(second);

        assertTrue(first.released);
        assertFalse(second.released);
        assertSame(second, ModuleRegistry.INSTANCE.getModules().get("test"));
    }
}
