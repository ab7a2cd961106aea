/*
 * Checks how push payloads are routed to handlers. StringPayloadProcessor picks a handler from a
 * payload string, and IntentProcessor picks one from an intent's payload extra. Each case passes
 * in a payload and checks the class of the handler returned. The plain string vfly, JSON objects
 * carrying bizPlatform, screenPush, yypushskiplink or biz_type, and text that is not a JSON object
 * each lead to their own handler.
 */
package push.payload;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.push.handler.EFoxCustomStylePushHandler;
import app.push.handler.EFoxStylePushHandler;
import app.push.handler.FcmPushHandler;
import app.push.handler.MaterialPicStyle;
import app.push.handler.MaterialProfilePushReceiver;
import app.push.handler.MaterialProfileStyleHandler;
import app.push.handler.PushLogHandler;
import app.push.handler.ScreenLockStyle;
import app.push.handler.VFlyStyleHandler;

@RunWith(RobolectricTestRunner.class)
public class PushKeysTest {

    @Test
    public void aPayloadPicksTheHandlerOfItsStyleInTheOrderOfItsFields() {
        StringPayloadProcessor payloads = new StringPayloadProcessor();
        // The plain string vfly, which is not JSON, picks the FCM handler.
        assertTrue(payloads.getProcessor("vfly") instanceof FcmPushHandler);
        // When several known keys appear, the first field in the JSON decides: bizPlatform wins
        // over screenPush, screenPush over yypushskiplink, and yypushskiplink over biz_type.
        assertTrue(payloads.getProcessor("{\"bizPlatform\":\"vfly\",\"screenPush\":{}}") instanceof VFlyStyleHandler);
        assertTrue(payloads.getProcessor("{\"screenPush\":{},\"yypushskiplink\":\"x\"}") instanceof ScreenLockStyle);
        assertTrue(payloads.getProcessor("{\"yypushskiplink\":\"x\",\"biz_type\":\"log_style\"}") instanceof EFoxStylePushHandler);
        // When biz_type is the only field, its value picks among the material picture, profile,
        // nickname and log handlers.
        assertTrue(payloads.getProcessor("{\"biz_type\":\"material_pic_push\"}") instanceof MaterialPicStyle);
        assertTrue(payloads.getProcessor("{\"biz_type\":\"profile_push\"}") instanceof MaterialProfileStyleHandler);
        assertTrue(payloads.getProcessor("{\"biz_type\":\"url_nickname\"}") instanceof MaterialProfilePushReceiver);
        assertTrue(payloads.getProcessor("{\"biz_type\":\"log_style\"}") instanceof PushLogHandler);
        // Text that is neither vfly nor JSON falls back to the custom style handler.
        assertTrue(payloads.getProcessor("not json") instanceof EFoxCustomStylePushHandler);
    }

    @Test
    public void aClickIntentPicksItsHandlerByItsPayloadExtra() {
        IntentProcessor intents = new IntentProcessor();
        // An intent with no payload extra gets the vfly handler, while an empty payload gets no
        // handler at all.
        assertTrue(intents.getProcessor(new Intent()) instanceof VFlyStyleHandler);
        assertNull(intents.getProcessor(new Intent().putExtra("payload", "")));
        assertTrue(intents.getProcessor(new Intent().putExtra("payload", "vfly")) instanceof FcmPushHandler);
        // Here yypushskiplink comes first, so it wins over bizPlatform.
        assertTrue(intents.getProcessor(new Intent().putExtra("payload",
                "{\"yypushskiplink\":\"x\",\"bizPlatform\":\"vfly\"}")) instanceof EFoxStylePushHandler);
        assertTrue(intents.getProcessor(new Intent().putExtra("payload", "{\"bizPlatform\":\"vfly\"}")) instanceof VFlyStyleHandler);
        // A JSON array is not an object, so it falls back in the same way as unparseable text.
        assertTrue(intents.getProcessor(new Intent().putExtra("payload", "[1]")) instanceof EFoxCustomStylePushHandler);
    }

    @Test
    public void aNullBizPlatformIsNoPlatformAndThePayloadsOtherFieldsPickTheHandler() {
        // A JSON null bizPlatform counts as absent, so biz_type decides the handler. With no other
        // field, the intent path falls back to the custom handler rather than the vfly one.
        assertTrue(new StringPayloadProcessor().getProcessor("{\"bizPlatform\":null,\"biz_type\":\"log_style\"}") instanceof PushLogHandler);
        assertTrue(new IntentProcessor().getProcessor(new Intent().putExtra("payload", "{\"bizPlatform\":null}")) instanceof EFoxCustomStylePushHandler);
    }
}
