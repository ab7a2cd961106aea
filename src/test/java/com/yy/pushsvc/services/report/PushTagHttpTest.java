/*
 * Checks that resubmitting set-tag and delete-tag requests, with no tags recorded as sent, is
 * refused with the parameter error code -101.
 */
package com.yy.pushsvc.services.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTagHttpTest {
    @Test
    public void resubmitWithNoTagsSentRefusesAsAParamError() {
        Application app = RuntimeEnvironment.getApplication();
        // No tags have been sent in this fresh application, so there is nothing to resubmit and
        // -101 is returned instead of a request.
        assertEquals(-101, PushSetTagHttp.getInstance().reSubmit(app));
        assertEquals(-101, PushDelTagHttp.getInstance().reSubmit(app));
    }
}
