package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

public final class PackageUtilKt {

    private PackageUtilKt() {
    }

    /**
     * Whether the package manager knows the package; flag is handed to getPackageInfo.
     */
    public static boolean isPackageInstalled(@NotNull Context context, @NotNull String packageName, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
