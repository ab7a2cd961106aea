/*
 * Checks that switching the environment notifies every listener, including one that unregisters
 * itself inside its own callback. The listener that stays registered must still hear the first
 * switch and later ones.
 */
package com.template.util.uriprovider;

import static org.junit.Assert.assertEquals;

import com.bi.baseapi.uriprovider.Env;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RepositoryEnvMgrTest {

    @Test
    public void everyListenerHearsTheSwitchEvenOneThatLeavesOnIt() {
        List<String> heard = new ArrayList<>();
        ChangeEnvListener once = new ChangeEnvListener() {
            @Override
            public void changeEnvHost(Env newEnv) {
                heard.add("once " + newEnv);
                // The listener removes itself while the listeners are being notified. The expected
                // list shows this neither skips the next listener nor throws.
                RepositoryEnvMgr.removeListener(this);
            }
        };
        ChangeEnvListener always = newEnv -> heard.add("always " + newEnv);
        RepositoryEnvMgr.addListener(once);
        RepositoryEnvMgr.addListener(always);

        RepositoryEnvMgr.changeEnvHost(Env.Dev);
        RepositoryEnvMgr.changeEnvHost(Env.Product);
        // The listener list is static, so the test removes its own listener to leave nothing
        // behind for other tests.
        RepositoryEnvMgr.removeListener(always);

        // "once" hears only Dev because it left during that call. "always" hears both switches.
        assertEquals(List.of("once Dev", "always Dev", "always Product"), heard);
    }
}
