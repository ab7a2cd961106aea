/*
 * Opens a share chooser for an intent, listing each installed activity able to handle it except
 * those in excluded packages. Each match becomes an explicit copy of the intent; the first copy is
 * the chooser's main target and the rest are initial intents.
 */
package com.template.util.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.template.util.R;
import com.template.util.toast.NorToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Mainly for Others-Share-Tools
 */

public class OthersShareUtils {

    /**
     * @param ctx               activity上下文
     * @param sendIntent        分享Intent
     * @param excludePackageNames 排除的包名（即不可操作的分享工具）
     */
    public static void share(Context ctx, Intent sendIntent, List<String> excludePackageNames) {
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(sendIntent, 0);
        List<Intent> intentList = null;
        // If nothing handles the intent, the method returns with no feedback; excludePackageNames
        // is read only inside the loop, so a null list throws only when a match exists.
        if (!list.isEmpty()) {
            intentList = new ArrayList<Intent>();
            for (ResolveInfo ri : list) {
                ActivityInfo ai = ri.activityInfo;
                if (excludePackageNames.contains(ai.packageName)) {
                    continue;
                }

                Intent mIntent = new Intent(sendIntent);
                mIntent.setPackage(ai.packageName);
                mIntent.setClassName(ai.packageName, ai.name);
                intentList.add(mIntent);
            }

            // 所有分享目标都被排除时无可分享
            if (intentList.isEmpty()) {
                return;
            }

            // Removing the first target before building the extra keeps it from appearing twice:
            // with A, B and C found and B excluded, A is the main target and C the only initial
            // intent.
            Intent chooser = Intent.createChooser(intentList.remove(0), ctx.getString(R.string.str_share_to));
            if (chooser == null) {
                return;
            }

            // 其余的分享目标作为初始选项加入分享列表
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
            try {
                ctx.startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
                NorToast.error("Can't find share component to share");

            }
        }
    }
}
