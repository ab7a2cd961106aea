/*
 * Checks how EditorServices turns the classes named in a DavinciOption into shared instances.
 * configure stores the option in DavinciOptionHolder, each getter builds its object on first use
 * and returns the same one afterwards, and a new configure drops them.
 */
package com.dralavo.davinci.editor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralavo.davinci.AndroidLogger;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DialogHelper;
import com.dralavo.davinci.ErrorLogger;
import com.dralavo.davinci.ResourceApi;

import org.junit.Test;

import davinci.editor.option.DavinciOptionHolder;
import davinci.editor.repository.DavinciRepository;

public class EditorServicesTest {

    /**
     * Has only a constructor taking an int, so it cannot be built from its class without
     * arguments.
     */
    public static class NoDefaultLogger implements ErrorLogger {
        public NoDefaultLogger(int level) {
        }

        @Override
        public void log(int priority, String tag, String msg) {
        }

        @Override
        public void reportError(Throwable throwable) {
        }
    }

    @Test
    public void servicesAreBuiltFromTheOptionsClassesOnceUntilConfiguredAgain() {
        DavinciOption option = new DavinciOption();
        EditorServices.configure(option);
        // the start hands the option and its service to the editor's repository
        assertSame(option, DavinciOptionHolder.getOption());
        // The repository reads the same service instance that EditorServices hands out.
        assertSame(EditorServices.getService(), new DavinciRepository().serverApi);
        ErrorLogger log = EditorServices.getLog();
        assertTrue(log instanceof AndroidLogger);
        assertSame(log, EditorServices.getLog());
        assertTrue(EditorServices.getService() instanceof ResourceApi);
        assertTrue(EditorServices.getDialogFactory() instanceof DialogHelper);
        // optional collaborators that the option leaves unset stay absent
        assertNull(EditorServices.getSegment());
        assertNull(EditorServices.getAd());

        // Configuring again, even with another default option, builds a fresh logger.
        EditorServices.configure(new DavinciOption());
        assertNotSame(log, EditorServices.getLog());
    }

    @Test
    public void aClassThatCannotBeBuiltFails() {
        DavinciOption option = new DavinciOption();
        option.setDavinciLog(NoDefaultLogger.class);
        // configure itself does not fail; the error surfaces on the first getLog, and its message
        // names the class that could not be built.
        EditorServices.configure(option);
        try {
            EditorServices.getLog();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("NoDefaultLogger"));
        }
    }
}
