/*
 * Package and intent helpers. The Context comes from the StorageManager singleton, so
 * StorageManager.init must have run before isPackageInstalled is called.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageHelper {

    /**
     * An unknown package throws NameNotFoundException, which maps to false. The flag is passed
     * straight to getPackageInfo.
     */
    public static boolean isPackageInstalled(String packageName, int flag) {
        boolean installed = false;
        try {
            installed = getContext().getPackageManager().getPackageInfo(packageName, flag) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return installed;
        }

        return installed;
    }

    /**
     * The action is copied only if non-empty, and extras and data only when present. Type,
     * component and categories are not copied. A null source leaves destIntent untouched;
     * otherwise destIntent must be non-null.
     */
    public static void copyIntent(Intent srcIntent, Intent destIntent) {
        if (srcIntent == null) {
            return;
        }
        if (!TextUtils.isEmpty(srcIntent.getAction())) {
            destIntent.setAction(srcIntent.getAction());
        }
        if (srcIntent.getExtras() != null) {
            destIntent.putExtras(srcIntent.getExtras());
        }
        if (srcIntent.getData() != null) {
            destIntent.setData(srcIntent.getData());
        }
    }

    public static Context getContext() {
        return StorageManager.getInstance().getContext();
    }

}
