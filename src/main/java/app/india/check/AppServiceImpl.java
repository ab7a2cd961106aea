/*
 * Tells which app build is running by comparing the runtime package name with fixed package ids,
 * and maps that to a display name.
 */
package app.india.check;

import com.bi.basesdk.AppService;
import com.dralavo.commonutil.system.RuntimeContext;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = AppService.class)
public final class AppServiceImpl implements AppService {

    @Override
    @NotNull
    public String pkgName() {
        return RuntimeContext.getPackageName();
    }

    @Override
    public boolean isVFlyPkg() {
        return Intrinsics.areEqual("com.ai.bfly", pkgName());
    }

    @Override
    public boolean isIFlyPkg() {
        return Intrinsics.areEqual("com.ai.ifly", pkgName());
    }

    @Override
    public boolean isNoizzPkg() {
        return Intrinsics.areEqual("com.yy.biu", pkgName());
    }

    @Override
    public boolean isBiugoPkg() {
        return Intrinsics.areEqual("com.yy.biugo.lite", pkgName());
    }

    @NotNull
    @Override
    public String appName() {
        // Checked in this order. Any package that matches none of the three, including the ifly
        // package, is named "VFly".
        return isVFlyPkg() ? "Vfly" :
                isNoizzPkg() ? "Noizz" :
                        isBiugoPkg() ? "Biugo" :
                                "VFly";
    }
}
