/*
 * Checks that SmaatoSdkManager.parseServerPara turns server extras into an app id and unit id.
 * Extras that are null, or whose unit_id is not a string, fail at once. A valid pair reaches the
 * listener only after the main looper runs.
 */
package com.dralavo.toponads.atadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmaatoSdkManagerTest {

    /**
     * Records each listener callback as one string in calls, so order and arguments can be
     * compared as a list; a failure drops its code and message and is recorded only as "failed".
     */
    static class Recorder implements IParseServerListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String appId, String unitId) {
            calls.add("ok " + appId + " " + unitId);
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            calls.add("failed");
        }
    }

    @Test
    public void serverExtrasNeedBothIdsAndSuccessArrivesOnTheMainLooper() {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        // Null extras and an integer unit_id both report failure synchronously, which is why both
        // entries are present before the main looper is ever idled.
        SmaatoSdkManager.INSTANCE.parseServerPara(context, null, recorder);
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "1100");
        extras.put("unit_id", 42);
        SmaatoSdkManager.INSTANCE.parseServerPara(context, extras, recorder);
        assertEquals(List.of("failed", "failed"), recorder.calls);

        extras.put("unit_id", "1300");
        SmaatoSdkManager.INSTANCE.parseServerPara(context, extras, recorder);
        // Still two entries: the success for "1100"/"1300" is posted to the main looper, so it
        // appears as the third entry only after idle() drains the queue.
        assertEquals(2, recorder.calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok 1100 1300", recorder.calls.get(2));
    }
}
