package app.config.request;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.config.manager.AppConfig;
import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;

import app.util.ChannelHelper;
import app.util.SdkInfo;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0019\n\u0002\u0010\t\n\u0002\b\u0011\u0018\u00002\u00020\u0001BI\u0012\b\b\u0002\u0010&\u001a\u00020\u0003\u0012\b\b\u0002\u0010$\u001a\u00020\u001d\u0012\b\b\u0002\u0010\u0012\u001a\u00020\u0003\u0012\n\b\u0002\u0010)\u001a\u0004\u0018\u00010\u0003\u0012\u0016\b\u0002\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0002\u00a2\u0006\u0004\b,\u0010-J\u0019\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002\u00a2\u0006\u0004\b\u0004\u0010\u0005R0\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u00028\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0006\u0010\u0007\u001a\u0004\b\b\u0010\u0005\"\u0004\b\t\u0010\nR\"\u0010\u0012\u001a\u00020\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\f\u0010\r\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R*\u0010\u0017\u001a\n \u0013*\u0004\u0018\u00010\u00030\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0014\u0010\r\u001a\u0004\b\u0015\u0010\u000f\"\u0004\b\u0016\u0010\u0011R\u0016\u0010\u0019\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\rR\u001e\u0010\u001a\u001a\n \u0013*\u0004\u0018\u00010\u00030\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\rR\u0016\u0010\u001c\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001b\u0010\rR\"\u0010$\u001a\u00020\u001d8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001e\u0010\u001f\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\"\u0010&\u001a\u00020\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\t\u0010\r\u001a\u0004\b\u001b\u0010\u000f\"\u0004\b%\u0010\u0011R\u0016\u0010'\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\rR$\u0010)\u001a\u0004\u0018\u00010\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b(\u0010\r\u001a\u0004\b\u0018\u0010\u000f\"\u0004\b\u0014\u0010\u0011R\u0016\u0010*\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\"\u0010\rR\u0016\u0010+\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b%\u0010\r\u00a8\u0006.", d2 = {
    "Lv/a/b/b/b/b;", "", "", "", "c", "()Ljava/util/Map;", "l", "Ljava/util/Map;", "getParams", "h", "(Ljava/util/Map;)V", "params", "j", "Ljava/lang/String;", "getBssMode", "()Ljava/lang/String;", "e", "(Ljava/lang/String;)V", "bssMode", "kotlin.jvm.PlatformType", "g", "getModel", "setModel", "model", "b", "client", "osVersion", "a", "version", "", "i", "J", "getBssVersion", "()J", "f", "(J)V", "bssVersion", "d", "bssCode", "net", "k", "extendInfo", "isp", "market", "<init>", "(Ljava/lang/String;JLjava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", "platform_release" }, mv = { 1, 4, 0 })
public final class ConfigRequest {

    @NotNull
    public String bssCode;
    public long bssVersion;
    @NotNull
    public String bssMode;
    @Nullable
    public String extendInfo;
    @Nullable
    public Map<String, String> params;
    public String version;
    public String client;
    public String osVersion;
    public String market;
    public String net;
    public String isp;
    public String model;

    public ConfigRequest() {
        this(null, 0L, null, null, null, 31, null);
    }

    public ConfigRequest(@NotNull final String bssCode, final long bssVersion, @NotNull final String bssMode, @Nullable final String extendInfo, @Nullable final Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(bssCode, "bssCode");
        Intrinsics.checkParameterIsNotNull(bssMode, "bssMode");
        this.bssCode = bssCode;
        this.bssVersion = bssVersion;
        this.bssMode = bssMode;
        this.extendInfo = extendInfo;
        this.params = params;
        final Context context = RuntimeInfo.getContext();
        if (context != null) {
            this.version = SdkInfo.getInstance(context).getVersion();
            this.client = "android";
            this.osVersion = Build.VERSION.RELEASE;
            final Context context1 = RuntimeInfo.getContext();
            if (context1 != null) {
                this.market = ChannelHelper.getChannel(context1);
                final Context context2 = RuntimeInfo.getContext();
                if (context2 != null) {
                    this.net = NetworkUtils.getNetworkType(context2);
                    final Context context3 = RuntimeInfo.getContext();
                    if (context3 != null) {
                        this.isp = NetworkUtils.getIsp(context3);
                        this.model = Build.MODEL;
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ConfigRequest(String bssCode, long bssVersion, String bssMode, String extendInfo, Map params, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? AppConfig.INSTANCE.getBssCode() : bssCode, (mask & 2) != 0 ? 0L : bssVersion, (mask & 4) != 0 ? "all" : bssMode,
                (mask & 8) != 0 ? "" : extendInfo, (mask & 0x10) != 0 ? null : params);
    }

    @NotNull
    public final String getBssCode() {
        return this.bssCode;
    }

    @Nullable
    public final String getExtendInfo() {
        return this.extendInfo;
    }

    // Values present in params take precedence over the collected defaults.
    @NotNull
    public final Map<String, String> buildParams() {
        final Map<String, String> map = new LinkedHashMap<>();
        final Map<String, String> overrides1 = this.params;
        String value1;
        if (overrides1 == null || (value1 = overrides1.get("bssCode")) == null) {
            value1 = this.bssCode;
        }
        map.put("bssCode", value1);
        final Map<String, String> overrides2 = this.params;
        String value2;
        if (overrides2 == null || (value2 = overrides2.get("bssVersion")) == null) {
            value2 = String.valueOf(this.bssVersion);
        }
        map.put("bssVersion", value2);
        final Map<String, String> overrides3 = this.params;
        String value3;
        if (overrides3 == null || (value3 = overrides3.get("bssMode")) == null) {
            value3 = this.bssMode;
        }
        map.put("bssMode", value3);
        final Map<String, String> overrides4 = this.params;
        String value4;
        if (overrides4 == null || (value4 = overrides4.get("version")) == null) {
            value4 = this.version;
        }
        map.put("version", value4);
        final Map<String, String> overrides5 = this.params;
        String value5;
        if (overrides5 == null || (value5 = overrides5.get("client")) == null) {
            value5 = this.client;
        }
        map.put("client", value5);
        final Map<String, String> overrides6 = this.params;
        String value6;
        if (overrides6 == null || (value6 = overrides6.get("osVersion")) == null) {
            value6 = this.osVersion;
            Intrinsics.checkExpressionValueIsNotNull(value6, "osVersion");
        }
        map.put("osVersion", value6);
        final Map<String, String> overrides7 = this.params;
        String value7;
        if (overrides7 == null || (value7 = overrides7.get("market")) == null) {
            value7 = this.market;
        }
        map.put("market", value7);
        final Map<String, String> overrides8 = this.params;
        String value8;
        if (overrides8 == null || (value8 = overrides8.get("net")) == null) {
            value8 = this.net;
        }
        map.put("net", value8);
        final Map<String, String> overrides9 = this.params;
        String value9;
        if (overrides9 == null || (value9 = overrides9.get("isp")) == null) {
            value9 = this.isp;
        }
        map.put("isp", value9);
        final Map<String, String> overrides10 = this.params;
        String value10;
        if (overrides10 == null || (value10 = overrides10.get("model")) == null) {
            value10 = this.model;
            Intrinsics.checkExpressionValueIsNotNull(value10, "model");
        }
        map.put("model", value10);
        return map;
    }
    
     public final void setBssMode(@NotNull final String bssMode) { Intrinsics.checkParameterIsNotNull(bssMode, "<set-?>"); this.bssMode = bssMode;}
     public final void setBssVersion(final long bssVersion) { this.bssVersion = bssVersion;}
    public final void setParams(@Nullable final Map<String, String> params) { this.params = params; }
     public final void setBssCode(@NotNull final String bssCode) { Intrinsics.checkParameterIsNotNull(bssCode, "<set-?>"); this.bssCode = bssCode; }
     public final void setExtendInfo(@Nullable final String extendInfo) { this.extendInfo = extendInfo; }
}
