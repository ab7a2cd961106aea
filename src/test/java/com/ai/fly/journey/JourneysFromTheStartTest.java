/*
 * Drives the app through Robolectric from the launcher start, tapping real views and building each
 * started screen from its intent. One loopback server, reached through AppServersOnThisMachine's
 * proxy, plays every app server. It answers WUP calls (path "/" with no query, Jce-encoded) by
 * function name, PHP calls by a part of their query, and serves a video file. Volatile fields let
 * a test change the server's answers, and counters or lists record what the server saw from its
 * own thread. serve() resets static state left by earlier tests before starting the server, and
 * stop() puts back the proxy, services, device id and file provider cache. Helpers chain:
 * mainFromTheStart leads to settingsFromTheMeTab or signedInFromTheStart, next builds each
 * following screen, and theNextStart replays a launch with the kept login.
 */
package com.ai.fly.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.bfly.calendar.CalendarService;
import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LoginReq;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.Notification;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.base.wup.VF.NotificationListRsp;
import com.ai.fly.base.wup.VF.UserBase;
import com.ai.fly.base.wup.VF.UserInfoRsp;
import com.ai.fly.base.wup.VF.UserProfile;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.login.LoginActivity;
import com.ai.fly.login.LoginService;
import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.push.VFlyPushConfig;
import com.ai.fly.settings.AuthorityManagementActivity;
import com.ai.fly.settings.DebugActivity;
import com.ai.fly.settings.FeedbackActivity;
import com.ai.fly.settings.FeedbackService;
import com.ai.fly.settings.SettingActivity;
import com.ai.fly.settings.local.LocalSettingActivity;
import com.ai.fly.user.UserService;
import com.ai.fly.user.message.MessageActivity;
import com.ai.fly.video.VideoService;
import com.ai.fly.video.preview.VideoPreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.config.RemoteConfigCenter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.dralavo.webview.CommonWebViewActivity;
import com.dralavo.webview.JsSupportWebActivity;
import com.melvirex.vfly.PushService;
import com.midaza.push.DefaultNotificationClickActivity;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.util.pref.SharedPrefUtils;
import com.yy.pushsvc.bridge.YYPushMsgDispacher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProxySelector;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.toast2.ToastHelper;
import tv.athena.core.axis.Axis;
import tv.athena.util.permissions.helper.PermissionHelper;
import tv.athena.util.permissions.helper.PermissionsFragment;

/**
 * Jobs reached the way a user reaches them: the start screen, the main screen, a tab, a button,
 * the screen it opens. The PHP and WUP servers are one on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneysFromTheStartTest {
    private HttpServer server;
    private String base;
    /**
     * URL-decoded body of the last feedback post. It is written on the server's thread and read by
     * the test thread.
     */
    private volatile String feedbackForm;
    /**
     * Answer to getFeastAlarmConf. It starts as the same -1 code unmatched PHP calls get, and the
     * calendar test replaces it with a festival list.
     */
    private volatile String festivals = "{\"code\":-1}";
    /**
     * When true, a WUP "login" is answered with -1 at tag 0, though its LoginRsp is still written.
     */
    private volatile boolean refuseLogins;
    /**
     * When true, getUserInfo is answered with -1 and no UserInfoRsp.
     */
    private volatile boolean refuseKeptLogins;
    /**
     * Counts getUserInfo calls, so theNextStart can wait for the one a new start makes.
     */
    private final AtomicInteger userInfoAsked = new AtomicInteger();
    /**
     * The sIdToken of each login request, in arrival order. It is appended from the server's
     * thread.
     */
    private final List<String> loginTokens = new CopyOnWriteArrayList<>();
    /** A login screen hears every sign-in until it is destroyed. */
    private ActivityController<LoginActivity> loginScreen;
    /**
     * The selector that proxyTo replaced, put back in stop().
     */
    private ProxySelector defaultProxies;
    /** The screen that next() built last. */
    private ActivityController<?> lastScreen;

    /**
     * The order matters: static stores and the EventBus poster are reset before anything can post,
     * the server exists before proxyTo points the app's hosts at it, and the device id is set
     * before any sign-in.
     */
    @Before
    public void serve() throws Exception {
        // The two preference helpers keep the store of the test that used them first; in the app
        // they open the same file, so both open this test's again.
        Field kept = SharedPrefUtils.class.getDeclaredField("instance");
        // The field is private, so it is cleared by reflection. The other helper's instance field
        // is assigned directly.
        kept.setAccessible(true);
        kept.set(null, null);
        com.template.util.pref.SharedPrefUtils.instance = null;
        // Empties the store that the helper reopens, so no preference from an earlier test, such
        // as an agreed privacy link or a kept login, reaches this one.
        SharedPrefUtils.clear();
        com.ai.fly.StartActivityTest.deliverALateLinkAnswer();
        // Without this, main-thread events posted in this test could wait behind a message an
        // earlier test lost.
        restartTheMainThreadEvents();
        server = AppServersOnThisMachine.serve(exchange -> {
            // String.valueOf turns a missing query into the text "null", which is how the WUP
            // branch below recognises a call with no query.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            // Any PHP call not matched below gets code -1.
            String answer = "{\"code\":-1}";
            // The body is read in full before branching, because both the WUP decoding and the
            // feedback form need it.
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(request);
            }
            // The link that getMomentList gives for moment 7. Its bytes are what the share test
            // reads back from the shared stream.
            if (exchange.getRequestURI().getPath().equals("/7.mp4")) {
                return "the video".getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestURI().getPath().equals("/") && query.equals("null")) {
                // A WUP call: its function is at tag 1, its request at tag 3.
                String function = new JceInputStream(request.toByteArray()).readString(1, false);
                if ("getUserInfo".equals(function)) {
                    userInfoAsked.incrementAndGet();
                }
                JceOutputStream os = new JceOutputStream();
                // Tag 0 holds the result code. && binds tighter than ||, so the code is -1 only
                // for a refused login or a refused getUserInfo. For example, "login" with
                // refuseLogins false writes 0.
                os.write("login".equals(function) && refuseLogins || "getUserInfo".equals(function) && refuseKeptLogins ? -1 : 0, 0);
                if ("login".equals(function)) {
                    // Decodes the body again from its start to read the LoginReq at tag 3 and keep
                    // its id token.
                    loginTokens.add(((LoginReq) new JceInputStream(request.toByteArray()).read(new LoginReq(), 3, false)).sIdToken);
                    // A successful login for the user from bo(), with "server-token".
                    os.write(new LoginRsp("", bo(), 0, "server-token"), 1);
                } else if ("getUserInfo".equals(function) && !refuseKeptLogins) {
                    os.write(new UserInfoRsp(bo()), 1);
                } else if ("getNotificationAmount".equals(function)) {
                    os.write(new NotificationAmountRsp(3, new ArrayList<>()), 1);
                } else if ("getNotificationList".equals(function)) {
                    // One notification for moment 5. The messages test expects its item to open
                    // the preview with moment id 5.
                    Notification comment = new Notification();
                    comment.lMomId = 5;
                    comment.sNickname = "Ann";
                    os.write(new NotificationListRsp(new ArrayList<>(Collections.singletonList(comment)), -1), 1);
                } else if ("getMomentList".equals(function)) {
                    // One moment, id 7, by uid 42, the same uid bo() gives. Its video link points
                    // back at this server's /7.mp4.
                    MomentWrap video = new MomentWrap();
                    video.lMomId = 7;
                    video.lUid = 42;
                    video.tVideo = new VideoBase();
                    video.tVideo.sVideoUrl = base + "7.mp4";
                    os.write(new MomentListRsp("", new ArrayList<>(Collections.singletonList(video)), -1), 1);
                }
                // WUP functions not named above get only the code at tag 0.
                return os.toByteArray();
            } else if (query.contains("link/get")) {
                // The privacy link (version "3") that the start screen stores and that the
                // settings privacy row is expected to open.
                answer = "{\"code\":1,\"data\":{\"version\":\"3\",\"url\":\"" + base + "privacy.html\"}}";
            } else if (query.contains("getFeastAlarmConf")) {
                answer = festivals;
            } else if (query.contains("Index/feedBack")) {
                // Decoded as UTF-8 so the test can look for the plain text it typed.
                feedbackForm = URLDecoder.decode(request.toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                answer = "{\"code\":0,\"msg\":\"ok\"}";
            }
            // The Answer runs before serve() sends the headers, so a header added here still goes
            // out with the reply.
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            return answer.getBytes(StandardCharsets.UTF_8);
        });
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Both services are destroyed again in stop(), so each test starts without instances an
        // earlier test made.
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(FeedbackService.class);
        // The device's id, which a sign-in signs in with: Robolectric's device has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /**
     * The login screen is destroyed first, while its services still exist. The server and proxy go
     * next, then the services, then the device id and the file provider's cache.
     */
    @After
    public void stop() throws Exception {
        if (loginScreen != null) {
            loginScreen.destroy();
        }
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        // Clears any country the debug test picked. blockingGet waits for the change to finish
        // before the service is destroyed below.
        Axis.Companion.getService(CommonService.class).setDebugCountry("").blockingGet();
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(FeedbackService.class);
        Axis.Companion.destroyService(LoginService.class);
        Axis.Companion.destroyService(VideoService.class);
        Axis.Companion.destroyService(MaterialHomeService.class);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // The file provider keeps its roots, this test's folders, in a static that outlives the test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * EventBus hands main-thread events on with one message at a time; Robolectric empties the looper after
     * each test, so the message of an earlier test's post is lost and the bus waits for it for good (a login
     * would never reach the me tab). Its leftover events are dropped and it posts afresh.
     */
    public static void restartTheMainThreadEvents() throws Exception {
        // The poster's queue and its handlerActive flag are private, so they are reached by
        // reflection on the poster's own class.
        Field mainThreadPoster = EventBus.class.getDeclaredField("mainThreadPoster");
        mainThreadPoster.setAccessible(true);
        Object poster = mainThreadPoster.get(EventBus.getDefault());
        Field queue = poster.getClass().getDeclaredField("queue");
        queue.setAccessible(true);
        Method poll = queue.getType().getDeclaredMethod("poll");
        poll.setAccessible(true);
        // Polls until the queue gives null, which drops every leftover event.
        while (poll.invoke(queue.get(poster)) != null) {
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Reset only after the queue is empty, so the next post sends a new looper message instead
        // of waiting for the lost one.
        active.setBoolean(poster, false);
    }

    /**
     * Tests the condition before each round. Up to 250 rounds of idling the main looper and
     * sleeping 20 ms, about 5 s, then one last assert makes a timeout fail the test. A condition
     * already true returns without idling.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Builds the screen that `from` started last, after checking that it is of `type`. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent off the activity's list, so a second call sees the next one, if
        // any.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible. The controller is kept so
        // theNextStart can close this screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        lastScreen = screen;
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** A first start: the privacy link comes from the server and is agreed to. */
    private MainActivity mainFromTheStart() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Waits until the link/get answer has been stored as the privacy link preference.
        waitFor(() -> !SharedPrefUtils.getString(RuntimeEnvironment.getApplication().getString(R.string.pre_key_privacy_url), "").isEmpty());
        // Advances the looper's clock by 3 s so delayed posts run, among them the work that shows
        // the privacy dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Presses the agree button on the most recent dialog, the privacy one.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        // Another 3 s lets the start screen go on to start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return next(start, MainActivity.class);
    }

    private SettingActivity settingsFromTheMeTab() throws InterruptedException {
        MainActivity main = mainFromTheStart();
        // The me tab is selected first, so its fragment exists and has a view to find the settings
        // button in.
        main.findViewById(R.id.tab_me).performClick();
        main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView()
                .findViewById(R.id.mBtnSettingIv).performClick();
        return next(main, SettingActivity.class);
    }

    /**
     * Depth-first in child order. It returns the view itself if it is an EditText, else the first
     * one found among its descendants, or null if there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePrivacyRowOpensThePageTheStartWasGiven() throws Exception {
        SettingActivity settings = settingsFromTheMeTab();
        settings.findViewById(R.id.mPrivacyLayout).performClick();
        CommonWebViewActivity page = next(settings, CommonWebViewActivity.class);
        // The page must load exactly the link from link/get, base + "privacy.html".
        assertEquals(base + "privacy.html", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void aPermissionRowOpensTheAppsSystemSettings() throws Exception {
        SettingActivity settings = settingsFromTheMeTab();
        settings.findViewById(R.id.mAuthorityLayout).performClick();
        AuthorityManagementActivity permissions = next(settings, AuthorityManagementActivity.class);
        // The microphone row is expected to send the user to the system's page for this app, with
        // its package in the data.
        permissions.findViewById(R.id.microphoneLL).performClick();
        Intent system = shadowOf(permissions).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + permissions.getPackageName(), system.getDataString());
    }

    /**
     * Reads one column of every row the provider returns as strings, in the given sort order; null
     * leaves the order to the provider. The cursor is closed by the try.
     */
    private static List<String> column(Uri uri, String column, String order) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{column}, null, null, order)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * The home's calendar button: refused, it writes nothing; allowed, it writes the server's
     * festivals to the calendar (each ten minutes long, a reminder an hour before, the tag in its
     * description) and opens the calendar at the next one; a second tap leaves no copies.
     */
    @Test
    public void theHomesCalendarButtonWritesTheFestivalRemindersOnceAndOpensTheCalendar() throws Exception {
        // 86,400,000 ms in a day. The festivals below lie 3 days before, 5 days after and 2 days
        // after now.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        // Onam, at now + 2 days, is the closest future date, so it is the one the calendar should
        // open at. Holi lies in the past yet is still expected among the written events.
        festivals = "{\"code\":1,\"data\":[{\"feast_name\":\"Holi\",\"feast_desc\":\"Colours\",\"feast_date\":" + (now - 3 * day)
                + "},{\"feast_name\":\"Diwali\",\"feast_desc\":\"Lights\",\"feast_date\":" + (now + 5 * day)
                + "},{\"feast_name\":\"Onam\",\"feast_desc\":\"Harvest\",\"feast_date\":" + (now + 2 * day) + "}]}";
        // Registers the test's provider under the calendar authority, so the app's calendar reads
        // and writes land in it.
        Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
        String[] calendarPermissions = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        MainActivity main = mainFromTheStart();
        View button = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME).requireView()
                .findViewById(R.id.calendarIv);

        // The first tap has no calendar permissions, so it starts the system's permission request.
        button.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Finds the fragment that holds the pending request and answers it as denied. keyAt(0) is
        // the request code of the only pending callback.
        PermissionsFragment asking = PermissionHelper.INSTANCE.findOrCreateFragment(main.getSupportFragmentManager());
        asking.onRequestPermissionsResult(asking.getPendingCallbacks().keyAt(0), calendarPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a second of looper time, a refusal must have started nothing and written no event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        assertEquals(0, column(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE, null).size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendarPermissions);
        List<String> accounts = new ArrayList<>();
        // Two taps with permissions granted. Each must open the calendar at Onam's start and leave
        // three reminders.
        for (int tap = 0; tap < 2; tap++) {
            button.performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent calendar = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, calendar.getAction());
            assertEquals(CalendarContract.CONTENT_URI + "/time/" + (now + 2 * day), calendar.getDataString());
            // The add replaces the app's calendar account, events and all.
            waitFor(() -> !accounts.containsAll(column(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars._ID, null))
                    && column(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.MINUTES, null).size() == 3);
            accounts.addAll(column(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars._ID, null));
        }
        // Each tap added every id present at the time. Two in total means the first account was
        // gone when the second was made; had it stayed, the second tap would have added two ids,
        // for three.
        assertEquals(2, accounts.size());
        String byStart = CalendarContract.Events.DTSTART;
        // Sorted by start: Holi (-3 days), Onam (+2), Diwali (+5). Three rows after two taps shows
        // the second tap left no copies.
        assertEquals(Arrays.asList("Holi", "Onam", "Diwali"), column(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE, byStart));
        assertEquals(Arrays.asList("60", "60", "60"), column(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.MINUTES, null));
        // Onam's end is its start plus 10 minutes, 600,000 ms.
        assertEquals(String.valueOf(now + 2 * day + 10 * 60 * 1000), column(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DTEND, byStart).get(1));
        // Index 2 by start is Diwali, whose description must begin with its feast_desc and carry
        // the app's festival tag.
        String description = column(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DESCRIPTION, byStart).get(2);
        assertTrue(description.startsWith("Lights"));
        assertTrue(Axis.Companion.getService(CalendarService.class).hasIndiaFestivalReminderTag(description));
    }

    @Test
    public void feedbackFromSettingsReachesTheServerAndCloses() throws Exception {
        SettingActivity settings = settingsFromTheMeTab();
        settings.findViewById(R.id.mFeedbackLayout).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        feedback.contentEt.setText("export stops at 90%");
        // The contact text is looked for in the decoded form the server received.
        feedback.contactEt.setText("me@mail.example");
        feedback.submitTv.performClick();
        // The screen closes only after the post; the form and toast are checked once it is
        // finishing.
        waitFor(feedback::isFinishing);
        assertTrue(feedbackForm.contains("export stops at 90%"));
        assertTrue(feedbackForm.contains("me@mail.example"));
        assertEquals(feedback.getString(R.string.fb_submit_success), ToastHelper.messageView.getText().toString());
    }

    @Test
    public void theDebugScreenSetsTheCountryAndOpensTheJsPage() throws Exception {
        SettingActivity settings = settingsFromTheMeTab();
        // Twenty taps on the logo are expected to bring up a text prompt.
        for (int i = 0; i < 20; i++) {
            settings.findViewById(R.id.mLogoIv).performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's layout is not known here, so its first EditText is searched for in the
        // dialog's views.
        firstEditText(prompt.getWindow().getDecorView()).setText("happy@vfly");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.mDebugLayout).performClick();
        DebugActivity debug = next(settings, DebugActivity.class);
        debug.findViewById(R.id.mDebugCountryLayout).performClick();
        LocalSettingActivity countries = next(debug, LocalSettingActivity.class);
        ListView list = countries.findViewById(R.id.countryLv);
        // The row position assumes one row ahead of the ISO country list. With "IN" at index i,
        // the row clicked is i + 1.
        int india = 1 + Arrays.asList(Locale.getISOCountries()).indexOf("IN");
        list.performItemClick(null, india, india);
        // Picking a country must close the list and make the common service report "IN".
        assertTrue(countries.isFinishing());
        assertEquals("IN", Axis.Companion.getService(CommonService.class).getCountry());

        ((EditText) debug.findViewById(R.id.h5UrlEt)).setText(base + "h5.html?id=1");
        debug.findViewById(R.id.h5UrlBtn).performClick();
        JsSupportWebActivity page = next(debug, JsSupportWebActivity.class);
        // The debug page's link must keep its own query, with country appended after it.
        assertTrue(shadowOf(page.mWebViewFragment.getWebView()).getLastLoadedUrl().startsWith(base + "h5.html?id=1&country="));
    }

    /** The server's user. */
    private static UserProfile bo() {
        UserProfile profile = new UserProfile();
        profile.tBase = new UserBase();
        profile.tBase.lUid = 42;
        profile.tBase.sNickname = "Bo";
        return profile;
    }

    private static View meTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView();
    }

    /** The me tab's login prompt opens the login screen. */
    private LoginActivity loginFromTheMeTab(MainActivity main) {
        return loginFromTheMeTab(main, R.id.mEmptyBtnLogin);
    }

    /** The me tab's view `tapped` opens the login screen, which replaces an earlier one. */
    private LoginActivity loginFromTheMeTab(MainActivity main, int tapped) {
        main.findViewById(R.id.tab_me).performClick();
        meTab(main).findViewById(tapped).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The earlier login screen is destroyed, so only the new one hears the next sign-in.
        if (loginScreen != null) {
            loginScreen.destroy();
        }
        loginScreen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return loginScreen.get();
    }

    /**
     * The next start: as in a new process, the earlier main screen (the last screen built) is gone and
     * new login and user services take up the kept login. The server answers for it before the main
     * screen's tabs have started, as it may on a slow device.
     */
    private MainActivity theNextStart() throws InterruptedException {
        // lastScreen is the main screen that next() built in mainFromTheStart. Closing it and
        // destroying both services stands in for the old process going away.
        lastScreen.pause().stop().destroy();
        Axis.Companion.destroyService(LoginService.class);
        Axis.Companion.destroyService(UserService.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Seven seconds of looper time lets the start screen, with its privacy already agreed,
        // start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The count before the main screen is made. The loop below waits for the getUserInfo that
        // the new services send.
        int asked = userInfoAsked.get();
        // Only created, so the tabs have not started when the server's answer comes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
        // Unlike waitFor, this leaves the main looper alone: what the answer posts to it waits for the start.
        for (int i = 0; i < 250 && userInfoAsked.get() == asked; i++) {
            Thread.sleep(20);
        }
        // A further second for the answer to come back before the remaining lifecycle steps run.
        Thread.sleep(1000);
        // The rest of the lifecycle, then one idle so that what the answer posted meets the
        // started tabs.
        main.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Signs in with Google from the me tab, which is left shown. */
    private MainActivity signedInFromTheStart() throws InterruptedException {
        MainActivity main = mainFromTheStart();
        LoginActivity login = loginFromTheMeTab(main);
        login.findViewById(R.id.mBtnGoogleLayout).performClick();
        // The login screen finishing, together with the success toast, marks a completed sign-in.
        waitFor(login::isFinishing);
        assertEquals(login.getString(R.string.login_success_tips), ToastHelper.messageView.getText().toString());
        return main;
    }

    /**
     * The sign-in's token reaches the server, which decides: refused, the me tab stays signed out;
     * accepted, the me tab shows the user without a restart, and the next start keeps the login and
     * shows its unread messages.
     */
    @Test
    public void aLoginFromTheMeTabIsTheServersToDecideAndTheNextStartKeepsIt() throws Exception {
        MainActivity main = mainFromTheStart();
        LoginActivity login = loginFromTheMeTab(main);
        // The first sign-in is refused at tag 0, so it must end with the failure toast and the me
        // tab still signed out.
        refuseLogins = true;
        login.findViewById(R.id.mBtnGoogleLayout).performClick();
        waitFor(() -> ToastHelper.messageView != null
                && login.getString(R.string.login_failed_tips).equals(ToastHelper.messageView.getText().toString()));
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.mUnloginLayout).getVisibility());

        refuseLogins = false;
        // A second sign-in, with Facebook, made while logins are accepted again.
        login.findViewById(R.id.mBtnFacebookLayout).performClick();
        waitFor(login::isFinishing);
        // Both attempts reached the server. The second token must be present and differ from the
        // first, so each sign-in sends its own token.
        assertEquals(2, loginTokens.size());
        assertTrue(!loginTokens.get(1).isEmpty() && !loginTokens.get(1).equals(loginTokens.get(0)));
        // The nickname comes from the login answer's user without any restart.
        assertEquals("Bo", ((TextView) meTab(main).findViewById(R.id.mNicknameTv)).getText().toString());

        MainActivity again = theNextStart();
        waitFor(() -> "Bo".equals(((TextView) meTab(again).findViewById(R.id.mNicknameTv)).getText().toString()));
        // The red point is expected from the notification answers at the next start.
        waitFor(() -> meTab(again).findViewById(R.id.mMsgRedPointIv).getVisibility() == View.VISIBLE);
    }

    /**
     * A kept login that the server refuses at the next start is forgotten: the me tab offers the login
     * again, its user icon opens the login screen, and a sign-in there works.
     */
    @Test
    public void aKeptLoginThatTheServerRefusesIsOfferedAgainAtTheNextStart() throws Exception {
        signedInFromTheStart();
        // Only getUserInfo is refused, so the kept login fails at the next start while a new login
        // still succeeds.
        refuseKeptLogins = true;
        MainActivity again = theNextStart();
        waitFor(() -> meTab(again).findViewById(R.id.mUnloginLayout).getVisibility() == View.VISIBLE);
        // This time the login screen is opened from the user icon rather than the login prompt.
        LoginActivity login = loginFromTheMeTab(again, R.id.mUserIconIv);
        login.findViewById(R.id.mBtnGoogleLayout).performClick();
        waitFor(login::isFinishing);
        waitFor(() -> "Bo".equals(((TextView) meTab(again).findViewById(R.id.mNicknameTv)).getText().toString()));
    }

    @Test
    public void aSignedInUsersMessageButtonOpensMessagesWhoseItemOpensItsVideo() throws Exception {
        MainActivity main = signedInFromTheStart();
        View messageButton = meTab(main).findViewById(R.id.mBtnMsgIv);
        assertEquals(View.VISIBLE, messageButton.getVisibility());
        messageButton.performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = messages.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.mRv);
        // Waits for the single notification to arrive in the list's adapter.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // A RecyclerView makes no child views until it is measured and laid out, so the first item
        // can only be clicked after this.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent preview = shadowOf(messages).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The message's moment id, 5, set by the server's getNotificationList answer.
        assertEquals(5L, preview.getLongExtra("key_moment_id", 0));
    }

    @Test
    public void aSignedInUsersVideoSharesThroughTheTappedTargetWhichTheSheetThenListsFirst() throws Exception {
        // VideoService takes its client when it is made.
        Axis.Companion.destroyService(VideoService.class);
        // Installs a package named com.whatsapp, so a share aimed at it can be sent to that
        // package.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        MainActivity main = signedInFromTheStart();
        shadowOf(Looper.getMainLooper()).idle();
        // Among the me tab's child fragments, picks the one whose "ext_tab" argument is 0 and
        // takes its list.
        RecyclerView videos = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME)
                .getChildFragmentManager().getFragments().stream()
                .filter(tab -> tab.getArguments() != null && tab.getArguments().getInt("ext_tab", -1) == 0).findFirst().get()
                .requireView().findViewById(R.id.mRv);
        // Waits for the one moment from getMomentList.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 1);
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 800);
        videos.getChildAt(0).performClick();
        VideoPreviewActivity preview = next(main, VideoPreviewActivity.class);
        // "f7" carries the moment id 7, and the fragment is added after the preview starts, hence
        // the wait.
        waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("f7") != null);
        View shareButton = preview.getSupportFragmentManager().findFragmentByTag("f7").requireView()
                .findViewById(R.id.videoShareIv);

        shareButton.performClick();
        RecyclerView targets = shareSheetTargets(preview);
        // The order of targets on the first opening of the sheet.
        assertEquals(Arrays.asList("Instagram", "WhatsApp", "Facebook", "Messenger", "Other"),
                ((BaseQuickAdapter<?, ?>) targets.getAdapter()).getData());
        // Child 1 is WhatsApp in the list above.
        targets.getChildAt(1).findViewById(R.id.shareLl).performClick();
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent shared = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        // Reads the shared stream back through the content resolver. It must hold the bytes the
        // server served for /7.mp4.
        try (InputStream video = preview.getContentResolver().openInputStream(shared.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("the video", new String(video.readAllBytes(), StandardCharsets.UTF_8));
        }

        ((DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("VideoShareBottomDialogFragment")).dismiss();
        // Lets the dismissal finish before the sheet is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shareButton.performClick();
        // After WhatsApp was used once, the sheet is expected to list it first.
        assertEquals("WhatsApp", ((BaseQuickAdapter<?, ?>) shareSheetTargets(preview).getAdapter()).getData().get(0));
    }

    /**
     * Idles so the sheet's views exist, then lays out its list at 800×200 so its rows are made.
     */
    private static RecyclerView shareSheetTargets(VideoPreviewActivity preview) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = preview.getSupportFragmentManager().findFragmentByTag("VideoShareBottomDialogFragment")
                .requireView().findViewById(R.id.shareRecycler);
        targets.measure(0, 0);
        targets.layout(0, 0, 800, 200);
        return targets;
    }

    @Test
    public void aPushsClickOpensItsLinkOverTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push starts in the app's main process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        Axis.Companion.getService(PushService.class).initPush(app, new VFlyPushConfig());
        Map<String, String> data = new HashMap<>();
        data.put("action", base + "news.html?id=3");
        data.put("title", "News");
        data.put("style", "1");
        YYPushMsgDispacher.getInstance().onPushMessageReceived(7L, 42L,
                "{\"bizPlatform\":\"vfly\"}".getBytes(StandardCharsets.UTF_8), "FCM", app, data);

        // The first posted notification's content intent, as Robolectric saved it.
        Intent click = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()
                .get(0).contentIntent).getSavedIntent();
        // Building the click activity is what starts the main screen with the push's link.
        Robolectric.buildActivity(DefaultNotificationClickActivity.class, click).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // The main screen starts the page on its own, so the test waits for that start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommonWebViewActivity page = next(main, CommonWebViewActivity.class);
        // The link is opened with action_tag=push appended to its own query.
        assertEquals(base + "news.html?id=3&action_tag=push",
                shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void theStartFetchesTheRemoteConfig() throws Exception {
        mainFromTheStart();
        // Reads the private static remoteConfig held by RemoteConfigCenter, which the start must
        // have set to Firebase's instance.
        Field config = RemoteConfigCenter.class.getDeclaredField("remoteConfig");
        config.setAccessible(true);
        assertEquals(FirebaseRemoteConfig.getInstance(), config.get(null));
    }
}
