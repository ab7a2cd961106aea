/*
 * Shows a push message over the lock screen. The activity makes itself visible above the keyguard
 * and reads a ScreenPushMsg from the intent extra. It reports the message as shown and uses the
 * device wallpaper as the window background. It then places one fragment, picked by the message's
 * style type, into the content container. Callers launch it through start, which stores the
 * message under the ext_push_msg key that onCreate and initData read.
 */
package com.midaza.push.lockscreen;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvirex.vfly.bean.ScreenPushMsg;
import com.midaza.push.R;
import com.midaza.push.lockscreen.material.ScreenMaterialFragment;
import com.midaza.push.lockscreen.pictext.ScreenPicTextFragment;
import com.midaza.push.lockscreen.video.ScreenVideoFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import lib.runtime.ext.util.stats.EventLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.klog.api.KLog;

public final class ScreenPushActivity extends AppCompatActivity {


    /**
     * Holds the message from the launching intent; it is null when the extra is missing, and
     * initData then finishes the activity.
     */
    public ScreenPushMsg pushMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_push);
        KLog.info("ScreenPushActivity", "whs ScreenPushActivity onCreate");

        // From API 27 the activity methods take the place of the window flags used on older
        // releases. requestDismissKeyguard asks the system to remove the keyguard, which may
        // require the user to unlock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                km.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            );
        }
        // Read here so that processPushMsg can report the message before the fragment is built;
        // initData reads the same extra again.
        this.pushMsg = (ScreenPushMsg) getIntent().getSerializableExtra("ext_push_msg");
        processPushMsg();

        // If getting the wallpaper throws, the window falls back to a ColorDrawable of color 0,
        // which is fully transparent. Whether WRITE_EXTERNAL_STORAGE is granted is logged and
        // reported under the ScreenPushBgSetFail event.
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            this.getWindow().setBackgroundDrawable(wallpaperDrawable);
        } catch (Exception ex) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            KLog.info("ScreenPushActivity", "whs writeExtStorage:" + isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            EventLogger.getInstance().report("ScreenPushBgSetFail", "writeExtStorage:" + isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        initData(savedInstanceState);
    }

    /**
     * Only an exact PERMISSION_GRANTED result counts as true; both denied results return false.
     */
    public final boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public final void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        this.pushMsg = (ScreenPushMsg) intent.getSerializableExtra("ext_push_msg");
        if (this.pushMsg != null) {
            Fragment fragment = this.createFragment(this.pushMsg);
            if (fragment != null) {
                FragmentManager mFragmentTransaction = getSupportFragmentManager();
                // The fragment is tagged with its class name. commitAllowingStateLoss lets the
                // replace go through even after state has been saved.
                mFragmentTransaction.beginTransaction().replace(R.id.contentFl, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            // With no message there is nothing to show, so the activity closes.
            this.finish();
        }
    }

    /**
     * Maps the style type to a fragment: picText, video and material each get their own screen.
     * Any other value returns null, and initData then adds nothing, leaving the container empty
     * while the activity stays open.
     */
    public final Fragment createFragment(ScreenPushMsg pushMsg) {
        String key = pushMsg.getStyleType();
        Fragment fragment;
        switch (key) {
            case "picText":
                fragment = ScreenPicTextFragment.Companion.newInstance(pushMsg);
                break;
            case "video":
                fragment = ScreenVideoFragment.Companion.newInstance(pushMsg);
                break;
            case "material":
                fragment = ScreenMaterialFragment.Companion.newInstance(pushMsg);
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Nullable
    public final ScreenPushMsg getPushMsg() {
        return this.pushMsg;
    }

    @Nullable
    public final ScreenPushMsg getScreenPushMsg() {
        return this.pushMsg;
    }

    /**
     * Sends the show report and the shown notice for the current message; onCreate calls it right
     * after reading the extra, before the fragment is added.
     */
    public final void processPushMsg() {
        ScreenPushMsgUtilsKt.reportPushMsgShow(this.pushMsg);
        ScreenPushMsgUtilsKt.notifyPushShown(this.pushMsg);
    }

    public ScreenPushActivity() {
        super();
    }

    public static final class Companion {
        public final void start(@NotNull Context context, @NotNull ScreenPushMsg pushMsg) {
            // FLAG_ACTIVITY_NEW_TASK lets start work from a context that is not an activity, such
            // as a service or receiver.
            context.startActivity(
                (new Intent(context, ScreenPushActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ext_push_msg", pushMsg)
            );
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Static shortcut that forwards to the shared Companion instance.
     */
    public static void start(@NotNull Context context, @NotNull ScreenPushMsg pushMsg) {
        Companion.start(context, pushMsg);
    }
}
