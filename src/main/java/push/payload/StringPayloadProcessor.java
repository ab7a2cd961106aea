/*
 * Routes a raw push payload string to a handler by resolving it to one of the PushKeys style keys
 * and looking that key up in the shared processor map. The checks run in a fixed order and the
 * first match wins: the literal "vfly", bizPlatform, a screenPush object, the skip link field,
 * then four biz_type values. Anything that matches none of them falls back to efox_custom.
 */
package push.payload;

public final class StringPayloadProcessor extends push.payload.PushKeys {
    /**
     * Tag for the screenPush log line below.
     */
    public final java.lang.String TAG = "PayloadProcessor";
    
    public StringPayloadProcessor() {
        super();
    }
    
    /**
     * Picks the processor key for a raw push payload.
     */
    public final java.lang.String resolveProcessorKey(java.lang.String payload) {
        if (kotlin.jvm.internal.Intrinsics.areEqual("vfly", payload)) {
            return Companion.getFirebaseStyleKey();
        }
        java.lang.String logStyleType = null;
        com.google.gson.JsonObject object = null;
        // Null, unparsable or non-object text is swallowed here. Object then stays null and every
        // later check misses, so such a payload resolves to efox_custom.
        try {
            com.google.gson.JsonElement element = Companion.getJsonParser().parse(payload);
            object = element.getAsJsonObject();
        } catch (java.lang.Exception ignored) {
            // not a JSON object payload
        }
        com.google.gson.JsonElement platformElement;
        java.lang.String bizPlatform;
        if (object != null && (platformElement = object.get("bizPlatform")) != null && !platformElement.isJsonNull()) {
            bizPlatform = platformElement.getAsString();
        } else {
            bizPlatform = null;
        }
        // Tested before the skip link, unlike the intent-based resolver, so
        // {"yypushskiplink":1,"bizPlatform":"vfly"} resolves to vfly here.
        if (kotlin.jvm.internal.Intrinsics.areEqual(bizPlatform, "vfly")) {
            return Companion.getVflyKey();
        }
        com.google.gson.JsonElement screenPushElement;
        com.google.gson.JsonObject screenPush;
        if (object != null && (screenPushElement = object.get("screenPush")) != null) {
            screenPush = screenPushElement.getAsJsonObject();
        } else {
            screenPush = null;
        }
        app.klog.api.KLog.i(TAG, "jdoe screenPushStr = " + screenPush);
        // Only presence matters: any screenPush object selects the lock screen style, even ahead
        // of the skip link.
        if (screenPush != null) {
            return Companion.getLockScreenStyleKey();
        }
        if (object != null && object.has("yypushskiplink")) {
            return Companion.getEfoxStyleKey();
        }
        com.google.gson.JsonElement materialElement;
        java.lang.String materialType;
        // biz_type is read again for each of the next four tests. Each read gives the same value,
        // so at most one test can match; for example, "profile_push" returns profile_push at the
        // second test.
        if (object != null && (materialElement = object.get("biz_type")) != null) {
            materialType = materialElement.getAsString();
        } else {
            materialType = null;
        }
        push.payload.PushKeys.Companion companion = Companion;
        if (kotlin.jvm.internal.Intrinsics.areEqual(materialType, companion.getMaterialPicKey())) {
            return companion.getMaterialPicKey();
        }
        com.google.gson.JsonElement profileElement;
        java.lang.String profileType;
        if (object != null && (profileElement = object.get("biz_type")) != null) {
            profileType = profileElement.getAsString();
        } else {
            profileType = null;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(profileType, companion.getProfileKey())) {
            return companion.getProfileKey();
        }
        com.google.gson.JsonElement nicknameElement;
        java.lang.String nicknameType;
        if (object != null && (nicknameElement = object.get("biz_type")) != null) {
            nicknameType = nicknameElement.getAsString();
        } else {
            nicknameType = null;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(nicknameType, companion.getUrlNicknameKey())) {
            return companion.getUrlNicknameKey();
        }
        if (object != null) {
            com.google.gson.JsonElement logElement = object.get("biz_type");
            if (logElement != null) {
                logStyleType = logElement.getAsString();
            }
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(logStyleType, companion.getLogStyleKey())) {
            return companion.getLogStyleKey();
        }
        // Also reached for a JSON object with none of the fields above, or with a biz_type outside
        // the four known values.
        return companion.getEfoxCustomKey();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.push.core.handler.PushProcessor getProcessor(@org.jetbrains.annotations.NotNull()
    java.lang.String payload) {
        return Companion.getProcessorMap().get(resolveProcessorKey(payload));
    }
    
    public static final class PayloadKeys {
        
        public PayloadKeys() {
            super();
        }
    }
}
