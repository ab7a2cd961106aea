/*
 * Finishes the activity in its public field when which is 0, the OK code from AlertDialogBuilder.
 * A which of 1 (cancel), or any other value, does nothing. The activity must be assigned first.
 */
package app.dialog.builder;

import android.app.Activity;
import android.content.DialogInterface;

import app.util3.ActivityUtils;

/**
 * 功能描述：退出Activity的事件
 *
 */

public final class ExitActivityListener implements DialogInterface.OnClickListener {
    public Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ActivityUtils.finishActivity(activity);
                break;
            case 1:
                //do nothing
                break;

            default:
                break;
        }

    }
}
