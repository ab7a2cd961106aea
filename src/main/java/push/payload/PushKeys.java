/*
 * Holds the nine push style keys, a static map from each key to one handler instance, and the JSON
 * parser the resolvers share. The subclasses resolve a payload to one of these key strings and
 * then fetch the handler from the map. A key string and its map entry must match exactly, or the
 * lookup returns null. The static getters return the constants, and the Companion instance
 * forwards to them so subclasses can call through Companion. All state is static, so every
 * instance and subclass sees the same map and parser.
 */
package push.payload;

/**
 * Push style keys and the processor registered for each of them.
 */
public class PushKeys {
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_MATERIAL_PIC = "material_pic_push";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_USER_PROFILE = "profile_push";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_URL_NICK_NAME = "url_nickname";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_FIREBASE = "firebase_style";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_VFLY = "vfly";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_LOCK_SCREEN = "lock_screen_style";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_EFOX_STYLE = "efox_style";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_EFOX_CUSTOM = "efox_custom";
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String KEY_LOG_STYLE = "log_style";
    @org.jetbrains.annotations.NotNull
    public static final com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
    @org.jetbrains.annotations.NotNull
    public static final java.util.HashMap<java.lang.String, app.push.core.handler.PushProcessor> processorMap = new java.util.HashMap<>();
    @org.jetbrains.annotations.NotNull
    public static final push.payload.PushKeys.Companion Companion = new push.payload.PushKeys.Companion(null);
    
    public PushKeys() {
        super();
    }
    
    public static final com.google.gson.JsonParser getJsonParser() {
        return jsonParser;
    }
    
    public static final java.lang.String getEfoxCustomKey() {
        return KEY_EFOX_CUSTOM;
    }
    
    public static final java.lang.String getEfoxStyleKey() {
        return KEY_EFOX_STYLE;
    }
    
    public static final java.lang.String getFirebaseStyleKey() {
        return KEY_FIREBASE;
    }
    
    public static final java.lang.String getLockScreenStyleKey() {
        return KEY_LOCK_SCREEN;
    }
    
    public static final java.lang.String getLogStyleKey() {
        return KEY_LOG_STYLE;
    }
    
    public static final java.lang.String getMaterialPicKey() {
        return KEY_MATERIAL_PIC;
    }
    
    public static final java.lang.String getUrlNicknameKey() {
        return KEY_URL_NICK_NAME;
    }
    
    public static final java.lang.String getProfileKey() {
        return KEY_USER_PROFILE;
    }
    
    public static final java.lang.String getVflyKey() {
        return KEY_VFLY;
    }
    
    /**
     * Returns the raw map type; the Companion getter below gives callers the typed view. The map
     * itself is returned, so callers can add or replace handlers.
     */
    public static final java.util.HashMap getProcessorMap() {
        return processorMap;
    }
    
    // One processor per push style key
    static {
        processorMap.put("efox_custom", new app.push.handler.EFoxCustomStylePushHandler());
        processorMap.put("lock_screen_style", new app.push.handler.ScreenLockStyle());
        processorMap.put("material_pic_push", new app.push.handler.MaterialPicStyle());
        processorMap.put("profile_push", new app.push.handler.MaterialProfileStyleHandler());
        processorMap.put("url_nickname", new app.push.handler.MaterialProfilePushReceiver());
        processorMap.put("efox_style", new app.push.handler.EFoxStylePushHandler());
        processorMap.put("firebase_style", new app.push.handler.FcmPushHandler());
        processorMap.put("vfly", new app.push.handler.VFlyStyleHandler());
        processorMap.put("log_style", new app.push.handler.PushLogHandler());
    }
    
    /**
     * Instance view of the static getters: each method forwards to the matching static method and
     * adds nothing.
     */
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        /**
         * The marker argument is ignored; this overload only gives a distinct signature, which the
         * Companion field initializer calls.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.google.gson.JsonParser getJsonParser() {
            return push.payload.PushKeys.getJsonParser();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getEfoxCustomKey() {
            return push.payload.PushKeys.getEfoxCustomKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getEfoxStyleKey() {
            return push.payload.PushKeys.getEfoxStyleKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getFirebaseStyleKey() {
            return push.payload.PushKeys.getFirebaseStyleKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getLockScreenStyleKey() {
            return push.payload.PushKeys.getLockScreenStyleKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getLogStyleKey() {
            return push.payload.PushKeys.getLogStyleKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getMaterialPicKey() {
            return push.payload.PushKeys.getMaterialPicKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getUrlNicknameKey() {
            return push.payload.PushKeys.getUrlNicknameKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getProfileKey() {
            return push.payload.PushKeys.getProfileKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getVflyKey() {
            return push.payload.PushKeys.getVflyKey();
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.util.HashMap<java.lang.String, app.push.core.handler.PushProcessor> getProcessorMap() {
            return push.payload.PushKeys.getProcessorMap();
        }
    }
}
