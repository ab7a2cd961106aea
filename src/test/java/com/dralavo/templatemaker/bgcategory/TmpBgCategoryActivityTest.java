/*
 * Runs the background category screens in Robolectric against a local HTTP server. serve starts
 * the server on a free loopback port, sends the app's hosts to it through
 * AppServersOnThisMachine.proxyTo, and destroys the CommonService held by Axis. stop closes the
 * screen and server, restores the proxy selector and destroys the services again. Each test opens
 * the list with open, waits for the first video card with firstVideoShown, then taps cover or
 * make; pickAndExpectTheMaker answers the media picker and checks that the maker opens. The fields
 * categories and videoGone let a test change the server's answers, even while a screen is running.
 */
package com.dralavo.templatemaker.bgcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.dralavo.templatemaker.R;
import com.dralavo.templatemaker.bgcategory.detail.TmpBgCategoryDetailActivity;
import com.dralavo.widget.MultiStatusView;
import com.sun.net.httpserver.HttpServer;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class TmpBgCategoryActivityTest {
    private HttpServer server;
    /**
     * The handler reads this body on every categories request, so a test can change it between
     * requests.
     */
    private String categories;
    /**
     * When true, the video file is answered with 404 instead of 200.
     */
    private boolean videoGone;
    /**
     * Set by open so stop can pause, stop and destroy the screen; it stays null in a test that
     * never opened one.
     */
    private ActivityController<TmpBgCategoryActivity> controller;
    /**
     * The selector that was in place before proxyTo, restored in stop.
     */
    private ProxySelector defaultProxies;

    /** The PHP server on this machine, by the r= query: the categories, one page of one video, and that video's file. */
    @Before
    public void serve() throws Exception {
        categories = "{\"code\":0,\"data\":[{\"type\":\"sky\",\"name\":\"Sky\"}]}";
        // Port 0 picks any free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server's own address goes into the video URLs, so video downloads also come to this
        // server.
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // getQuery returns null when there is no query; String.valueOf turns that into the
            // text "null", so the contains checks below never get null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            boolean video = exchange.getRequestURI().getPath().endsWith(".mp4");
            // The order matters: a path ending in .mp4 is always the video file, whatever its
            // query. Otherwise the query picks the categories, a video page, or a {"code":-1}
            // answer.
            String body = video ? "video"
                    : query.contains("getBgVideoCate") ? categories
                    : query.contains("getBgVideoList") ? "{\"code\":0,\"data\":{\"totalPageCount\":2,\"list\":[{\"id\":"
                            + (query.contains("page=2") ? 8 : 7) + ",\"duration\":5,\"url\":\"" + base + "7.mp4\"}]}}"
                    : "{\"code\":-1}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the body, all of which is written
            // below before the stream closes.
            exchange.sendResponseHeaders(video && videoGone ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
    }

    @After
    public void stop() {
        if (controller != null) {
            // Closes the list screen through its lifecycle so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        // the pages set the download service's root folder
        Axis.Companion.destroyService(com.dralavo.templatemaker.download.ComponentDownloadService.class);
    }

    /**
     * Polls up to 250 times, running pending main-looper work and then sleeping 20 ms, about five
     * seconds in all. Work on other threads gets time to finish while the loop sleeps. The final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private TmpBgCategoryActivity open() {
        controller = Robolectric.buildActivity(TmpBgCategoryActivity.class).setup();
        return controller.get();
    }

    /**
     * A cover opens the background's pages, which go on with the category's next page; a page's
     * make button downloads its background and opens the maker on the pick.
     */
    @Test
    public void aCoverOpensItsPagesWhichGoOnWithTheNextPageAndMake() throws Exception {
        // Granted before the screen opens in each test that taps a make button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TmpBgCategoryActivity screen = open();
        RecyclerView list = firstVideoShown(screen);
        // The first card's cover must start the detail screen; its intent is then used to build
        // that screen.
        list.getChildAt(0).findViewById(R.id.coverIv).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TmpBgCategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TmpBgCategoryDetailActivity> detail = Robolectric.buildActivity(TmpBgCategoryDetailActivity.class, intent).setup();
        try {
            ViewPager pages = detail.get().findViewById(R.id.viewPager);
            // Each server page holds one video, so two pages in the pager show that the next list
            // page was fetched after the first.
            waitFor(() -> pages.getAdapter().getCount() == 2);
            pages.findViewById(R.id.makeBtn).performClick();
            // The pick is handed to the detail screen's first fragment with request code 661; the
            // list screen's test uses 660.
            pickAndExpectTheMaker(detail.get(), detail.get().getSupportFragmentManager().getFragments().get(0), 661);
        } finally {
            // Closes the detail screen even when an assertion above fails.
            detail.pause().stop().destroy();
        }
    }

    /** Waits for the media picker, answers it with a photo, and checks that the maker opens. */
    private static void pickAndExpectTheMaker(Activity screen, Fragment page, int requestCode) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in the queue, so the wait can check again
        // without using it up.
        waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && ResourceSelectorActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Removes the picker's intent so the next intent read is the one started after the pick.
        shadowOf(screen).getNextStartedActivity();
        ArrayList<LocalResource> picked = new ArrayList<>();
        // One picked photo, handed straight to the fragment's onActivityResult as the picker's
        // result.
        picked.add(new LocalResource(1, "/sdcard/me.jpg", 1, 0, 0, "image/jpeg"));
        page.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked));

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.dralavo.templatemaker.ui.TemplateMakerActivity", maker.getComponent().getClassName());
        // The maker must get a positive session id, showing a session was opened for the pick.
        assertTrue(maker.getIntExtra("extra_session_id", 0) > 0);
    }

    private static RecyclerView firstVideoShown(TmpBgCategoryActivity screen) throws InterruptedException {
        // the category's page comes once the categories have loaded
        waitFor(() -> screen.findViewById(R.id.contentRecyclerView) != null);
        RecyclerView list = screen.findViewById(R.id.contentRecyclerView);
        // Waits until the adapter holds at least one video from the first list page.
        waitFor(() -> list.getAdapter() != null && ((TmpBgCategoryAdapter) list.getAdapter()).getData().size() >= 1);
        // Measures and lays out the list at 1080 by 1920, because a RecyclerView has no child
        // views to click until it is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Made with a background: it downloads, the picker opens, and the pick opens the maker on it. */
    @Test
    public void aPickedPhotoOnADownloadedBackgroundOpensTheMaker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TmpBgCategoryActivity screen = open();
        RecyclerView list = firstVideoShown(screen);
        // The make button starts the download and then the picker; this screen's own first
        // fragment takes the pick with request code 660.
        list.getChildAt(0).findViewById(R.id.makeTv).performClick();
        pickAndExpectTheMaker(screen, screen.getSupportFragmentManager().getFragments().get(0), 660);
    }

    /** A background that fails to download closes its progress, and the picker does not open. */
    @Test
    public void aFailedDownloadClosesItsProgressAndOpensNoPicker() throws Exception {
        // The video file now answers 404, so the download fails.
        videoGone = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TmpBgCategoryActivity screen = open();
        firstVideoShown(screen).getChildAt(0).findViewById(R.id.makeTv).performClick();
        // Waits until a dialog has been shown and is closed again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Runs the remaining main-looper work, so any activity started after the dialog closed
        // would be recorded before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // No intent at all may have been started: neither the picker nor any other screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** A server without categories leaves the error status, and a tap on it asks again. */
    @Test
    public void failedCategoriesShowTheErrorAndRetryOnTap() throws Exception {
        // The categories answer with code -1, so the first load fails.
        categories = "{\"code\":-1}";
        TmpBgCategoryActivity screen = open();
        MultiStatusView status = screen.findViewById(R.id.statusView);
        waitFor(() -> status.getStatus() == MultiStatusView.STATUS_ERROR);

        // Restored before the tap; the handler reads the field on each request, so the retry gets
        // real categories.
        categories = "{\"code\":0,\"data\":[{\"type\":\"sky\",\"name\":\"Sky\"}]}";
        status.performClick();
        // The status view must hide once the retried load succeeds.
        waitFor(() -> status.getVisibility() == View.GONE);
    }
}
