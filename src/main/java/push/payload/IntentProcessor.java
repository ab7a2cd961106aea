/*
 * Routes a push delivered as an Android intent to a handler: resolveProcessorKey reads the string
 * extra "payload" and picks a style key, and getProcessor looks that key up in the map shared
 * through PushKeys. A raw "vfly" payload, the yypushskiplink field and the bizPlatform field are
 * checked in that order, with efox_custom as the fallback.
 */
package push.payload;

public final class IntentProcessor extends push.payload.PushKeys {
    
    public IntentProcessor() {
        super();
    }
    
    /**
     * Picks the processor key for the payload carried by the intent.
     */
    public final java.lang.String resolveProcessorKey(android.content.Intent intent) {
        // A null intent, or one without the extra, skips every check and gets the vfly key.
        if (intent != null && intent.hasExtra("payload")) {
            java.lang.String payload = intent.getStringExtra("payload");
            java.lang.String bizPlatform = null;
            if (android.text.TextUtils.isEmpty(payload)) {
                // An empty or null extra yields null; getProcessor then gets null from the map,
                // since no entry uses a null key.
                return null;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual("vfly", payload)) {
                return Companion.getFirebaseStyleKey();
            }
            com.google.gson.JsonObject object = null;
            try {
                com.google.gson.JsonElement element = Companion.getJsonParser().parse(payload);
                object = element.getAsJsonObject();
            } catch (java.lang.Exception ignored) {
                // not a JSON object payload
            }
            // This is checked before bizPlatform, so {"yypushskiplink":1,"bizPlatform":"vfly"}
            // resolves to efox_style here.
            if (object != null && object.has("yypushskiplink")) {
                return Companion.getEfoxStyleKey();
            }
            if (object != null) {
                com.google.gson.JsonElement element = object.get("bizPlatform");
                if (element != null && !element.isJsonNull()) {
                    bizPlatform = element.getAsString();
                }
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(bizPlatform, "vfly")) {
                return Companion.getVflyKey();
            }
            return Companion.getEfoxCustomKey();
        }
        return Companion.getVflyKey();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.push.core.handler.PushProcessor getProcessor(@org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        return Companion.getProcessorMap().get(resolveProcessorKey(intent));
    }
}
