/*
 * Drives the music store screens end to end against one HTTP server on this machine. The server
 * decodes each WUP request, records its request struct, and answers with a fixed song or category
 * under a result code and message the test sets. Before each test, AppServersOnThisMachine.proxyTo
 * points the proxy selector at that server and CommonService is destroyed; after each test, the
 * selector is restored and injected services are removed. Tests open MusicStoreActivity through
 * MusicStoreAPI from a plain host activity, then lay out lists, click rows and read started
 * intents and results through Robolectric shadows. Login, upload and ad services are replaced by
 * dynamic proxies.
 */
package com.bi.musicstore.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.admob.GpAdIdConfig;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.service.FileUploadService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.login.LoginService;
import com.bi.musicstore.R;
import com.bi.musicstore.music.MSLaunchOption;
import com.bi.musicstore.music.MSServices;
import com.bi.musicstore.music.MusicCategory;
import com.bi.musicstore.music.MusicItem;
import com.bi.musicstore.music.MusicStoreAPI;
import com.bi.musicstore.music.ZCOMM.Music;
import com.bi.musicstore.music.ZCOMM.MusicListReq;
import com.bi.musicstore.music.ZCOMM.MusicListRsp;
import com.bi.musicstore.music.ZCOMM.MusicMenu;
import com.bi.musicstore.music.ZCOMM.MusicMenuReq;
import com.bi.musicstore.music.ZCOMM.MusicMenuRsp;
import com.bi.musicstore.music.ZCOMM.PostMusicReq;
import com.bi.musicstore.music.ZCOMM.PostMusicRsp;
import com.bi.musicstore.music.ZCOMM.SearchMusicReq;
import com.bi.musicstore.music.ZCOMM.SearchMusicRsp;
import com.bi.musicstore.music.player.MSAudioPlayer;
import com.bi.musicstore.music.ui.widget.MSProgressDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.NoFillAdService;
import com.dralavo.ad.loader.AdLoader2;
import com.dralavo.storage.upload.core.UploadResult;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class MusicStoreActivityTest {

    /**
     * The store's music service keeps the client that it first gets, and that client the proxy of its
     * day, so one server serves every test.
     */
    private static HttpServer server;
    /**
     * Collects the request struct decoded from each call; it is static and not cleared here, so it
     * spans every test in the class.
     */
    private static final List<JceStruct> requests = new ArrayList<>();
    /** Every call's result code and message. */
    private static int code;
    private static String message;
    /**
     * What proxyTo returned, set back as the default after each test.
     */
    private ProxySelector defaultProxies;

    /** The device's music as MediaStore answers it. */
    public static class AudioProvider extends ContentProvider {
        /**
         * The selection arguments of the latest query, read by the local-tab test.
         */
        static String[] lastSelectionArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            lastSelectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row filled by position: an id, a title, an artist, a file path, a 12000 duration
            // that displays as 00:12, and 2048; the screen's projection must ask for six columns
            // in that order.
            cursor.addRow(new Object[]{3L, "Local song", "Me", "/sdcard/Music/local.mp3", 12000L, 2048});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Destroying CommonService makes the next test rebuild it, and removing the axis points drops
     * the login and upload proxies that tests put in.
     */
    @After
    public void tearDown() {
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        AxisCenter.Companion.removeAxisPoint(FileUploadService.class);
        AxisCenter.Companion.removeAxisPoint(LoginService.class);
    }

    /**
     * Writes straight into AxisCenter's private static mCenter map, so later lookups of the type
     * return the given object until tearDown removes it.
     */
    @SuppressWarnings("unchecked")
    private static <T> void putService(Class<T> type, Object service) throws Exception {
        Field field = AxisCenter.class.getDeclaredField("mCenter");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).put(type, service);
    }

    /** The app's servers (hosts under .example) are a server on this machine; CommonService is made anew over it. */
    @Before
    public void serveCommonService() throws Exception {
        // Each test starts from a success reply; a test that wants a refusal overwrites these
        // after this runs.
        code = 0;
        message = "ok";
        // Only the first test starts the server, and stopServer ends it after the last.
        if (server == null) {
            startServer();
        }
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
    }

    private static void startServer() throws Exception {
        // The handler's returned bytes are the response body.
        server = AppServersOnThisMachine.serve(exchange -> {
            // A WUP call: its function is at tag 1, its request at tag 3; the answer's code at 0, its struct at 1.
            JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
            String function = in.readString(1, false);
            // Every list or search reply carries this single song with id 7, so such screens show
            // one row that returns Song.
            Music song = new Music();
            song.lId = 7;
            song.sName = "Song";
            song.sSinger = "Singer";
            song.sMusicUrl = "http://music/7.mp3";
            song.iDuration = 30000;
            ArrayList<Music> songs = new ArrayList<>(List.of(song));
            JceOutputStream os = new JceOutputStream();
            // The code is written before the function is matched, so an unmatched function name
            // gets a reply holding only the code.
            os.write(code, 0);
            if ("getMusicMenu".equals(function)) {
                requests.add(in.read(new MusicMenuReq(), 3, false));
                // One category, id 4 named Pop, which becomes the store's second page.
                os.write(new MusicMenuRsp(message, new ArrayList<>(List.of(new MusicMenu(4, "Pop", "")))), 1);
            } else if ("getMusicList".equals(function)) {
                requests.add(in.read(new MusicListReq(), 3, false));
                os.write(new MusicListRsp(message, songs, -1), 1);
            } else if ("searchMusic".equals(function)) {
                requests.add(in.read(new SearchMusicReq(), 3, false));
                os.write(new SearchMusicRsp(message, songs), 1);
            } else if ("postMusic".equals(function)) {
                requests.add(in.read(new PostMusicReq(), 3, false));
                os.write(new PostMusicRsp(message), 1);
            }
            return os.toByteArray();
        });
    }

    /**
     * Polls up to 250 times, 20 ms apart, idling the main looper each time, then asserts the
     * condition, so a timeout fails instead of hanging.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Measures with exact 1080 by 1920 specs and lays out the list so its rows exist as child
     * views; before this, getChildAt finds nothing.
     */
    private static RecyclerView list(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.musicRecyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * Reads the adapter's data rather than views, and gives an empty list while the screen has not
     * added its list yet.
     */
    private static List<?> rows(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.musicRecyclerView);
        return recyclerView == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData();
    }

    /**
     * Lays out the list and clicks the first row's action button, the control that uses the track.
     */
    private static void useFirstRow(View root) {
        list(root).getChildAt(0).findViewById(R.id.musicAction).performClick();
    }

    /**
     * Builds and sets up the activity from the intent the shadow recorded, since Robolectric does
     * not launch started activities itself.
     */
    private static <T extends Activity> T open(ShadowActivity.IntentForResult started, Class<T> type) {
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Launches the store for request code 9 with the upload entry shown, checks that code on the
     * recorded intent, and returns the set-up store.
     */
    private static MusicStoreActivity openStore(Activity host) {
        MSLaunchOption option = new MSLaunchOption();
        option.showUploadEntry = true;
        MusicStoreAPI.startActivityForResult(host, option, 9);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        return open(started, MusicStoreActivity.class);
    }

    @Test
    public void storeBrowsesCategoriesFromTheServerAndSearchOrCategoryPicksReturnTheMusic() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicStoreActivity store = openStore(host);
        ViewPager pager = store.findViewById(R.id.viewPager);
        // The pager reaches two pages once the menu reply arrives, and page 1 is the Pop category.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Pop", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are scanned by type, and the last match found is kept.
        MusicCategoryFragment categoryFragment = null;
        for (Object fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicCategoryFragment) {
                categoryFragment = (MusicCategoryFragment) fragment;
            }
        }
        View categoryView = categoryFragment.requireView();
        waitFor(() -> rows(categoryView).size() == 1);
        // The category's list request carried its id 4 as iType.
        assertTrue(requests.stream().anyMatch(req -> req instanceof MusicListReq && ((MusicListReq) req).iType == 4));
        useFirstRow(categoryView);
        // Using a row finishes the store with the song as its result, which parseActivityResult
        // reads back.
        assertTrue(store.isFinishing());
        MusicStoreAPI.MSResultWrapper picked = MusicStoreAPI.parseActivityResult(shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertEquals("Song", picked.item.name);
        assertEquals("http://music/7.mp3", picked.item.musicUrl);

        // Search opens from the store; its pick comes back through the store to the caller.
        MusicStoreActivity store2 = openStore(host);
        store2.findViewById(R.id.searchLayout).performClick();
        ShadowActivity.IntentForResult searchStarted = shadowOf(store2).getNextStartedActivityForResult();
        MusicSearchActivity search = open(searchStarted, MusicSearchActivity.class);
        EditText searchEt = search.findViewById(R.id.searchEt);
        searchEt.setText("Song");
        // Firing the search action on the text field sends the keyword.
        searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View searchView = search.findViewById(R.id.fragment_container);
        waitFor(() -> rows(searchView).size() == 1);
        assertTrue(requests.stream().anyMatch(req -> req instanceof SearchMusicReq && ((SearchMusicReq) req).sKeyword.equals("Song")));
        useFirstRow(searchView);
        // The search's result is delivered to the store by hand, and the store then finishes with
        // the same song.
        shadowOf(store2).receiveResult(searchStarted.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(store2.isFinishing());
        assertEquals("Song", MusicStoreAPI.parseActivityResult(shadowOf(store2).getResultCode(), shadowOf(store2).getResultIntent()).item.name);

        // A category screen lists its category's music alone.
        MusicCategoryActivity.Companion.start(host, new MusicCategory(4, "Pop", ""), 3);
        // The category screen is launched directly with category 4 and request code 3.
        MusicCategoryActivity category = open(shadowOf(host).getNextStartedActivityForResult(), MusicCategoryActivity.class);
        View categoryRoot = category.findViewById(R.id.fragment_container);
        waitFor(() -> rows(categoryRoot).size() == 1);
    }

    @Test
    public void nonMembersSeeTheBannerThatTheAdServiceLoads() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View banner = new View(host);
        List<String> calls = new ArrayList<>();
        // The loader proxy records each method name, appending the fourth argument when a call has
        // four, and returns the banner view from createAdView.
        AdLoader2 loader = (AdLoader2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdLoader2.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 4 ? ":" + args[3] : ""));
                    return "createAdView".equals(method.getName()) ? banner : null;
                });
        // The factory's private service field is replaced with a proxy AdService whose
        // createBannerAdLoader returns that loader; every other method returns null.
        Field service = AdServiceFactory.class.getDeclaredField("service");
        service.setAccessible(true);
        AdServiceFactory factory = AdServiceFactory.Companion.getInstance();
        service.set(factory, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdService.class},
                (proxy, method, args) -> "createBannerAdLoader".equals(method.getName()) ? loader : null));
        factory.setServiceClass(AdService.class);
        try {
            FrameLayout container = openStore(host).findViewById(R.id.adContainer);
            // The store puts the loader's view into its ad container.
            assertTrue(banner.getParent() == container);
            // The first two loader calls are createAdView with the music-select ad id as fourth
            // argument, then loadAd.
            assertEquals(List.of("createAdView:" + GpAdIdConfig.INSTANCE.getAdmobIds().getMusicSelectAdId(), "loadAd"),
                    calls.subList(0, 2));
            // With the login proxy answering true to isMember, a second store hides its container.
            putService(LoginService.class, Proxy.newProxyInstance(LoginService.class.getClassLoader(),
                    new Class[]{LoginService.class}, (proxy, method, args) -> "isMember".equals(method.getName()) ? true : null));
            assertEquals(View.GONE, openStore(host).findViewById(R.id.adContainer).getVisibility());
            // The member's store did not call createAdView, so the count stays at one.
            assertEquals(1, calls.stream().filter(call -> call.startsWith("createAdView")).count());
        } finally {
            // The ad service is destroyed and the factory returns to NoFillAdService even if an
            // assertion fails, so later tests do not get the proxies.
            MSServices.INSTANCE.getAdService().destroy();
            service.set(factory, null);
            factory.setServiceClass(NoFillAdService.class);
        }
    }

    @Test
    public void serverRefusalLeavesTheCategoryEmptyAndSaysWhy() throws Exception {
        // Set after serveCommonService has reset them, so every reply in this test carries code -5
        // and Busy.
        code = -5;
        message = "Busy";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicCategoryActivity.Companion.start(host, new MusicCategory(4, "Pop", ""), 3);
        MusicCategoryActivity category = open(shadowOf(host).getNextStartedActivityForResult(), MusicCategoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View categoryRoot = category.findViewById(R.id.fragment_container);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's message with -1002 in parentheses, not the -5 the server
        // sent.
        assertEquals("Busy(-1002)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(categoryRoot).size());
    }

    @Test
    public void localTabListsMediaStoreMusicPlaysItAndPicksReturnTheFile() throws Exception {
        // Registers AudioProvider under the MediaStore authority, so the local tab's query returns
        // the one row.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicStoreActivity store = openStore(host);
        View local = null;
        for (Object fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicLocalFragment) {
                local = ((MusicLocalFragment) fragment).requireView();
            }
        }
        View localView = local;
        waitFor(() -> rows(localView).size() == 1);
        // The local query passed 0 as its first selection argument.
        assertEquals("0", AudioProvider.lastSelectionArgs[0]);
        Uri file = Uri.parse("/sdcard/Music/local.mp3");
        // Tells ShadowMediaPlayer that this source exists with a 12000 ms duration and no
        // preparation delay, so playing it can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(store, file), new ShadowMediaPlayer.MediaInfo(12000, 0));
        list(localView).getChildAt(0).performClick();
        // Clicking the row plays its path and sets play state 1.
        assertEquals(1, MSAudioPlayer.INSTANCE.getPlayState());
        assertEquals(file.toString(), MSAudioPlayer.INSTANCE.getMusicPath());
        // A track is clipped before it is used; this file has no audio to cut, so it stays.
        useFirstRow(localView);
        // With a real clip asked for, using the track fails on this file, so a toast appears and
        // the store stays open.
        waitFor(() -> store.getString(R.string.music_store_clip_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!store.isFinishing());
        // Turning needRealClip off on the shared launch option lets the next use return the file
        // uncut.
        MSServices.INSTANCE.getLaunchOption().needRealClip = false;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        useFirstRow(localView);
        // Using the track moves the player to state 2, and the result carries the local path with
        // isLocalMusic set to 1.
        assertEquals(2, MSAudioPlayer.INSTANCE.getPlayState());
        MusicItem item = MusicStoreAPI.parseActivityResult(shadowOf(store).getResultCode(), shadowOf(store).getResultIntent()).item;
        assertEquals("/sdcard/Music/local.mp3", item.musicPath);
        assertEquals(1, item.isLocalMusic);
    }

    @Test
    public void uploadSendsTheChosenLocalTrackAndPostsItsUrl() throws Exception {
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        putService(FileUploadService.class, Proxy.newProxyInstance(FileUploadService.class.getClassLoader(),
                new Class[]{FileUploadService.class}, (proxy, method, args) -> Observable.just(
                        new UploadResult((String) args[0], null, false, 1024, 2048),
                        new UploadResult((String) args[0], "http://cdn/local.mp3", true, 2048, 2048))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicStoreActivity store = openStore(host);
        store.findViewById(R.id.titleBarRightBtn).performClick();
        // The title bar's right button starts the upload screen without a result, so it is read
        // with getNextStartedActivity.
        MusicUploadActivity upload = Robolectric.buildActivity(MusicUploadActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = upload.findViewById(R.id.musicRecyclerView);
        waitFor(() -> rows(root).size() == 1);
        View row = list(root).getChildAt(0);
        // The provider's 12000 duration shows as 00:12.
        assertEquals("00:12", ((TextView) row.findViewById(R.id.music_time)).getText().toString());
        // The player knows no such file: the row's play fails and says so.
        row.performClick();
        waitFor(() -> upload.getString(R.string.music_store_play_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Posting needs an account: with no one signed in nothing is sent.
        list(root).getChildAt(0).findViewById(R.id.uploadBt).performClick();
        assertTrue(!upload.isFinishing());
        assertTrue(requests.stream().noneMatch(req -> req instanceof PostMusicReq));
        // This login proxy answers true to every boolean method and 0 to every long method, which
        // lets posting go ahead.
        putService(LoginService.class, Proxy.newProxyInstance(LoginService.class.getClassLoader(),
                new Class[]{LoginService.class}, (proxy, method, args) -> method.getReturnType() == boolean.class
                        ? (Object) true : method.getReturnType() == long.class ? (Object) 0L : null));
        list(root).getChildAt(0).findViewById(R.id.uploadBt).performClick();
        // Once the upload ends, the screen posts the uploaded URL in a PostMusicReq and finishes.
        waitFor(upload::isFinishing);
        assertTrue(requests.stream().anyMatch(req -> req instanceof PostMusicReq
                && ((PostMusicReq) req).tMusic.sMusicUrl.equals("http://cdn/local.mp3")));
    }

    @Test
    public void anUploadCancelledFromItsProgressCanBeStartedAgain() throws Exception {
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // The first upload stays in progress; the second one ends.
        int[] uploads = {0};
        putService(FileUploadService.class, Proxy.newProxyInstance(FileUploadService.class.getClassLoader(),
                new Class[]{FileUploadService.class}, (proxy, method, args) -> method.getName().equals("uploadFileWithProgress") && uploads[0]++ == 0
                        ? Observable.just(new UploadResult((String) args[0], null, false, 1024, 2048)).concatWith(Observable.never())
                        : Observable.just(new UploadResult((String) args[0], "http://cdn/again.mp3", true, 2048, 2048))));
        putService(LoginService.class, Proxy.newProxyInstance(LoginService.class.getClassLoader(),
                new Class[]{LoginService.class}, (proxy, method, args) -> method.getReturnType() == boolean.class
                        ? (Object) true : method.getReturnType() == long.class ? (Object) 0L : null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicStoreActivity store = openStore(host);
        store.findViewById(R.id.titleBarRightBtn).performClick();
        MusicUploadActivity upload = Robolectric.buildActivity(MusicUploadActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = upload.findViewById(R.id.musicRecyclerView);
        waitFor(() -> rows(root).size() == 1);

        list(root).getChildAt(0).findViewById(R.id.uploadBt).performClick();
        // The store behind may show its own loading dialog later, so the upload's is looked for.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof MSProgressDialog && dialog.isShowing()));
        // Cancelling the upload's progress dialog stands for the user abandoning the first upload
        // before the row is tapped again.
        ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MSProgressDialog).findFirst().get().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        list(root).getChildAt(0).findViewById(R.id.uploadBt).performClick();
        waitFor(upload::isFinishing);
        // The posted URL is the second result's, so the retried upload ran to its end.
        assertTrue(requests.stream().anyMatch(req -> req instanceof PostMusicReq
                && ((PostMusicReq) req).tMusic.sMusicUrl.equals("http://cdn/again.mp3")));
    }
}
