/*
 * Drives the push module end to end on one application. Before each test the activity manager
 * lists the current pid as the app's main process, and push is started from Axis with the app's
 * config. Messages go in through the push dispatcher or the screen-push helper. A vfly message
 * becomes a notification whose tap opens the relay activity, and material-picture and profile
 * pushes become notifications once their pictures are handled. Lock-screen pushes open
 * ScreenPushActivity either when the screen goes off or at once on a locked screen, and a tap on a
 * card or cover closes it.
 */
package com.midaza.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.push.VFlyPushConfig;
import com.google.gson.JsonParser;
import com.melvirex.vfly.PushService;
import com.midaza.push.lockscreen.ScreenPushActivity;
import com.midaza.push.lockscreen.ScreenPushMsgUtilsKt;
import com.midaza.push.lockscreen.material.ScreenMaterialPagerFragment;
import com.midaza.push.lockscreen.video.ScreenVideoPagerFragment;
import com.yy.pushsvc.bridge.YYPushMsgDispacher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class PushPathTest {
    private Application app;
    private PushService pushService;

    @Before
    public void startPushInTheMainProcess() {
        app = RuntimeEnvironment.getApplication();
        // The only listed process is named after the package and has this pid, so push starts in
        // what looks like the main process.
        ActivityManager.RunningAppProcessInfo main = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(main));
        pushService = Axis.Companion.getService(PushService.class);
        pushService.initPush(app, new VFlyPushConfig());
    }

    @Test
    public void aVflyPushIsShownAsANotificationWhoseClickOpensTheRelay() {
        Map<String, String> data = new HashMap<>();
        data.put("action", "vfly://home");
        data.put("title", "New templates");
        data.put("style", "1");

        // The payload names vfly as its platform, and the data map gives the title, action and
        // style.
        YYPushMsgDispacher.getInstance().onPushMessageReceived(7L, 42L,
                "{\"bizPlatform\":\"vfly\"}".getBytes(StandardCharsets.UTF_8), "FCM", app, data);

        // The notification is there right after the call, with no polling, so this path posts it
        // synchronously.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New templates", shown.extras.getString(Notification.EXTRA_TITLE));
        // The tap's saved intent targets the relay activity and carries the action unchanged.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DefaultNotificationClickActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("vfly://home", click.getStringExtra("action"));
    }

    @Test
    public void aMaterialPicturePushIsShownWithItsPictureLayoutOnceThePictureIsLoaded() throws Exception {
        // The picture path does not exist.
        String body = "{\"biz_type\":\"material_pic_push\",\"action\":\"vfly://home\",\"title\":\"Made for you\","
                + "\"material_pic\":\"/no/such/picture.jpg\"}";
        YYPushMsgDispacher.getInstance().onPushMessageReceived(8L, 43L, body.getBytes(StandardCharsets.UTF_8), "FCM", app, null);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification comes only after the picture is handled off the call, so the loop polls
        // up to 100 times 20 ms, idling the main looper each time.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The custom content view uses the small-picture layout.
        assertEquals(R.layout.multi_style_push_message_small_pic, shown.contentView.getLayoutId());
        assertEquals("Made for you", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    /** A profile push whose custom title is null is still shown, with the message's own title. */
    @Test
    public void aProfilePushWithANullCustomTitleIsShownWithItsOwnTitle() throws Exception {
        // custom_title is present as JSON null, not absent.
        String body = "{\"biz_type\":\"profile_push\",\"action\":\"vfly://home\",\"title\":\"Made for you\","
                + "\"pic_url\":\"/no/such/picture.jpg\",\"custom_title\":null}";
        YYPushMsgDispacher.getInstance().onPushMessageReceived(9L, 44L, body.getBytes(StandardCharsets.UTF_8), "FCM", app, null);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The shown title falls back to the message's own title.
        assertEquals("Made for you", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    /** Robolectric's own wallpaper shadow can't load on this SDK; the device here has no wallpaper to read. */
    @Implements(WallpaperManager.class)
    public static class ShadowNoWallpaper {
        /**
         * Every wallpaper read meets a SecurityException instead of a drawable.
         */
        @Implementation
        protected Drawable getDrawable() {
            throw new SecurityException("no wallpaper");
        }
    }

    @Test
    @Config(shadows = ShadowNoWallpaper.class)
    public void aLockScreenPushKeptWhileTheChannelIsDownOpensWhenTheScreenGoesOff() throws Exception {
        // A screen push with its show type, style and picture-text body; the keyguard is not
        // locked at this point.
        String body = "{\"pushId\":5,\"screenPush\":{\"showType\":2,\"styleType\":\"picText\","
                + "\"picTextPushMsg\":{\"title\":\"Try this\",\"action\":\"vfly://home\"}}}";
        // dealScreenPushMsg returns true when it takes the message.
        assertTrue(ScreenPushMsgUtilsKt.dealScreenPushMsg(app, "FCM", 9L,
                new JsonParser().parse(body).getAsJsonObject()));

        // Idling lets the app's start work posted on the main looper run before the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's start registers the screen receiver that hands the screen going off to the push module.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent opened = null;
        // Polls for the started activity for up to about two seconds, idling the main looper
        // before each look.
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        // The screen going off opened the kept push's screen.
        assertEquals(ScreenPushActivity.class.getName(), opened.getComponent().getClassName());

        // The keyguard is locked before the screen is built.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ScreenPushActivity screen = Robolectric.buildActivity(ScreenPushActivity.class, opened).setup().get();
        // The screen shows the title from the picture-text body.
        assertEquals("Try this", ((android.widget.TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        // A tap on the cover finishes the screen.
        screen.findViewById(R.id.coverIv).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A push for the lock screen that comes while the screen is locked opens its screen at once. */
    private ScreenPushActivity openedAtOnceOnALockedScreen(String screenPush) throws Exception {
        // The lock is set before the message is dealt, so the screen opens without waiting for the
        // screen to go off.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertTrue(ScreenPushMsgUtilsKt.dealScreenPushMsg(app, "FCM", 10L,
                new JsonParser().parse("{\"pushId\":6,\"screenPush\":" + screenPush + "}").getAsJsonObject()));
        // Polls for the started activity as in the screen-off test, for up to about two seconds.
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        ScreenPushActivity screen = Robolectric.buildActivity(ScreenPushActivity.class, opened).setup().get();
        // A second idle runs the fragment work posted during setup, so the current card exists
        // when the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The card fragment of the pager's current page, under the tag its FragmentPagerAdapter gives it in
     * the child manager of the screen's fragment that holds the pager.
     */
    private static <T extends Fragment> T currentCard(ScreenPushActivity screen, Class<T> type) {
        ViewPager pager = screen.findViewById(R.id.contentVp);
        // The tag has the form android:switcher:<pager id>:<item>, so a pager with id 5 on item 1
        // gives android:switcher:5:1; cast returns null when no fragment has the tag and throws if
        // it is of another class.
        return type.cast(screen.getSupportFragmentManager().findFragmentById(R.id.contentFl).getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()));
    }

    @Test
    @Config(shadows = ShadowNoWallpaper.class)
    public void aVideoPushOpensOnItsSecondCardAndTheCardsClickClosesTheScreen() throws Exception {
        ScreenPushActivity screen = openedAtOnceOnALockedScreen("{\"showType\":1,\"styleType\":\"video\","
                + "\"videoPushMsgList\":[{\"title\":\"First\"},{\"title\":\"Second\",\"action\":\"vfly://home\"}]}");
        // The pager holds both videos.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.contentVp)).getAdapter().getCount());
        // The current card is the second, index 1, whose title is Second.
        ScreenVideoPagerFragment card = currentCard(screen, ScreenVideoPagerFragment.class);
        assertEquals("Second", ((TextView) card.requireView().findViewById(R.id.titleTv)).getText().toString());
        // A click on the card view finishes the screen.
        card.requireView().findViewById(R.id.cardView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = ShadowNoWallpaper.class)
    public void aVideoPushWithNoVideosClosesTheScreen() throws Exception {
        // With an empty video list the screen finishes during setup.
        ScreenPushActivity screen = openedAtOnceOnALockedScreen("{\"showType\":1,\"styleType\":\"video\",\"videoPushMsgList\":[]}");
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = ShadowNoWallpaper.class)
    public void aMaterialPushShowsItsCardAndTheCoversClickClosesTheScreen() throws Exception {
        ScreenPushActivity screen = openedAtOnceOnALockedScreen("{\"showType\":1,\"styleType\":\"material\","
                + "\"materialPushMsgList\":[{\"title\":\"Fresh look\",\"action\":\"vfly://home\"}]}");
        // The single material card is the current page.
        ScreenMaterialPagerFragment card = currentCard(screen, ScreenMaterialPagerFragment.class);
        assertEquals("Fresh look", ((TextView) card.requireView().findViewById(R.id.titleTv)).getText().toString());
        // A click on the cover finishes the screen.
        card.requireView().findViewById(R.id.coverIv).performClick();
        assertTrue(screen.isFinishing());
    }
}
