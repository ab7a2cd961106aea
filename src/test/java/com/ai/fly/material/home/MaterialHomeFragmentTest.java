/*
 * Tests the home tab's template list, its categories, tab re-taps, the new-user ad source, search
 * and the app's own links, each against one local HTTP server that answers by the r= query.
 * serveTemplates() points a new MaterialHomeRepository at that server and puts it, with a
 * PayService proxy, straight into Axis's service map by reflection, so the screens use them
 * instead of building their own. stopServer() closes the screens and then removes both entries.
 * Tests open screens with open(), follow started intents with next(), and poll with waitFor()
 * while answers arrive.
 */
package com.ai.fly.material.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.event.EventKeyValue;
import com.ai.fly.base.event.EventName;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.material.home.category.MaterialCategoryActivity;
import com.ai.fly.material.home.category.MaterialCategoryFragment;
import com.ai.fly.material.home.search.MaterialSearchActivity;
import com.ai.fly.pay.PayService;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.db.KeyValueDb;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class MaterialHomeFragmentTest {
    /**
     * One banner and one category, Love, whose type love is what the category screen receives.
     */
    private static final String BANNER_CATE = "{\"code\":0,\"data\":{\"banner\":[{\"img\":\"b.png\",\"url\":\"flyapp://x\"}],"
            + "\"category\":[{\"name\":\"Love\",\"type\":\"love\",\"icon\":\"\"}]}}";
    /**
     * Two templates per page; the handler rewrites totalCount and page for each request.
     */
    private static final String MATERIALS = "{\"code\":0,\"data\":{\"page\":1,\"totalCount\":1,\"list\":["
            + "{\"bi_id\":\"a\",\"bi_name\":\"First\"},{\"bi_id\":\"b\",\"bi_name\":\"Second\"}]}}";
    /**
     * n is new to the list while a is already in it, so only n should be added on top.
     */
    private static final String TOP_ADS = "{\"code\":0,\"data\":[{\"bi_id\":\"n\",\"bi_name\":\"New\"},{\"bi_id\":\"a\",\"bi_name\":\"First\"}]}";
    /**
     * One found template, which the search screen's list waits for.
     */
    private static final String SEARCH = "{\"code\":1,\"data\":{\"totalPageCount\":1,\"list\":[{\"bi_id\":\"c\",\"bi_name\":\"Found\"}]}}";

    private HttpServer server;
    /** The material list's page count; each answer is the page asked for. */
    private volatile int pages = 1;
    /** The material list's pages asked for, in order. */
    private final List<Integer> askedPages = new CopyOnWriteArrayList<>();
    /** The screens a test opened, closed after it so that none keeps asking meanwhile. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The PHP server is one on this machine, answering by the r= query. */
    @Before
    public void serveTemplates() throws Exception {
        // Clears preferences, so the privacy flag is set only by the tests that need it.
        SharedPrefUtils.clear();
        // The key-value store outlives a test: an earlier test's cached first page would show before this
        // server's answer, which then replaces the list and drops what was put on top of it meanwhile.
        KeyValueDb.getInstance(RuntimeEnvironment.getApplication()).putString("material_list_1_20_null_null", "");
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Records the page asked for; for example, the query r=materialList&page=2&num=20
            // reduces to 2 through the regex.
            if (query.contains("materialList")) {
                askedPages.add(Integer.valueOf(query.replaceAll("(^|.*&)page=(\\d+).*", "$2")));
            }
            // Checked in order; materialList gets totalCount set to pages and its page echoed
            // back, so with pages at 2 the list sees two pages of two rows each, four in all.
            String answer = query.contains("GetBannerCate") ? BANNER_CATE
                    : query.contains("searchMaterial") ? SEARCH
                    : query.contains("getTopAdMaterials") ? TOP_ADS
                    : query.contains("materialList") ? MATERIALS.replace("\"totalCount\":1", "\"totalCount\":" + pages)
                            .replace("\"page\":1", "\"page\":" + query.replaceAll("(^|.*&)page=(\\d+).*", "$2"))
                    : "{\"code\":-1}";
            return answer.getBytes(StandardCharsets.UTF_8);
        });
        // A Retrofit client on this server's address, with Gson and RxJava 2 adapters.
        RetrofitEx retrofit = new RetrofitEx.Builder()
                .baseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // A new repository whose api field is replaced, so every home list call goes to this
        // server.
        MaterialHomeRepository repository = new MaterialHomeRepository();
        repository.api = retrofit.create(MaterialHomeRepository.MaterialApi.class);
        putService(MaterialHomeService.class, repository);
        // No PayService is built yet; the home list asks it, and a user who has not paid is no member.
        putService(PayService.class, Proxy.newProxyInstance(PayService.class.getClassLoader(),
                new Class[]{PayService.class}, (proxy, method, args) -> "isMember".equals(method.getName()) ? false : null));
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        // Removing the entries means no service built on this test's server is left for the next
        // test.
        putService(MaterialHomeService.class, null);
        putService(PayService.class, null);
    }

    @SuppressWarnings("unchecked")
    private static void putService(Class<?> type, Object service) throws Exception {
        Field field = AxisCenter.class.getDeclaredField("mCenter");
        field.setAccessible(true);
        Map<Class<?>, Object> center = (Map<Class<?>, Object>) field.get(null);
        if (service == null) {
            center.remove(type);
        } else {
            center.put(type, service);
        }
    }

    /**
     * Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds,
     * before the condition is asserted.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Casts the adapter to a BaseQuickAdapter of MaterialItem, as the lists these tests read use.
     */
    private static List<MaterialItem> rows(RecyclerView list) {
        return ((BaseQuickAdapter<MaterialItem, ?>) list.getAdapter()).getData();
    }

    /**
     * Builds the activity through its full setup and records the controller so stopServer() closes
     * it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Consumes the next intent started from the given screen, asserts that it targets the expected
     * class, and opens that class with it.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @Test
    public void homeTabFromTheStartShowsTemplatesCategoriesAndRefreshesOnASecondTap() throws Exception {
        // The privacy check is marked done so the start screen goes on.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        StartActivity start = open(StartActivity.class, null);
        // Gives the start screen 3 seconds of main looper clock; after that it must have started
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        MainActivity main = next(start, MainActivity.class);

        MaterialHomeFragment home = (MaterialHomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME);
        assertTrue(home.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).isVisible());
        RecyclerView list = home.requireView().findViewById(R.id.content_rv);
        // Two rows: both templates of the single page served.
        waitFor(() -> rows(list).size() == 2);
        assertEquals("First", rows(list).get(0).biName);
        // Laying out makes the header's views, so the category row can be found under the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ViewGroup categories = list.findViewById(R.id.category_layout);
        // One child for the single category in BANNER_CATE.
        waitFor(() -> categories.getChildCount() == 1);

        // A category opens its screen, whose tab lists that category's templates.
        categories.getChildAt(0).performClick();
        MaterialCategoryActivity category = next(main, MaterialCategoryActivity.class);
        MaterialCategoryFragment page = (MaterialCategoryFragment) category.getSupportFragmentManager().getFragments().get(0);
        // Two rows from the same materialList answer the home list got.
        waitFor(() -> page.listAdapter.getData().size() == 2);
        // The category's type, not its name, reaches the page.
        assertEquals("love", page.category);

        // The second tap on the current tab loads it again.
        main.findViewById(R.id.tab_me).performClick();
        assertFalse(home.isVisible());
        main.findViewById(R.id.tab_home).performClick();
        assertTrue(home.isVisible());
        // This tap lands on the tab already shown, which starts a refresh instead of switching.
        main.findViewById(R.id.tab_home).performClick();
        SwipeRefreshLayout refresh = home.requireView().findViewById(R.id.content_srl);
        // The refresh indicator shows right after the tap and goes off once the reload's answer is
        // in.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
    }

    /**
     * A second tap on the home tab once both of two pages are in asks for the first page again, not the second,
     * and the list then goes on to the second page again.
     */
    @Test
    public void aSecondTapOnTheHomeTabLoadsTheFirstPageAgain() throws Exception {
        // Two pages in all, so after the first page the list asks for the second.
        pages = 2;
        // Opened directly, without the start screen.
        MainActivity main = open(MainActivity.class, null);
        MaterialHomeFragment home = (MaterialHomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME);
        RecyclerView list = home.requireView().findViewById(R.id.content_rv);
        // Four rows: two from each page.
        waitFor(() -> rows(list).size() == 4);
        // The count of requests so far; later checks index from here, so they see only the
        // requests made after the tap.
        int asked = askedPages.size();

        main.findViewById(R.id.tab_home).performClick();
        SwipeRefreshLayout refresh = home.requireView().findViewById(R.id.content_srl);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // The first request after the tap is for page 1.
        assertEquals(1, (int) askedPages.get(asked));
        assertEquals("First", rows(list).get(0).biName);
        // The list then goes on to ask for page 2.
        waitFor(() -> askedPages.size() >= asked + 2);
        assertEquals(2, (int) askedPages.get(asked + 1));
    }

    /** A new user's ad source puts its templates missing from the list on top, and its own one in a float. */
    @Test
    public void aNewUsersAdSourceBringsItsTemplatesToTheTop() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        MaterialHomeFragment home = (MaterialHomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME);
        RecyclerView list = home.requireView().findViewById(R.id.content_rv);
        waitFor(() -> rows(list).size() == 2);

        // An ad source event makes the list fetch its top ad templates.
        EventBus.getDefault().post(new EventName("facebook"));
        // Only n is added, because a is already listed; n goes first and a follows it.
        waitFor(() -> rows(list).size() == 3);
        assertEquals("n", rows(list).get(0).biId);
        assertEquals("a", rows(list).get(1).biId);

        // A key-value event carrying n's id shows that template in the float view.
        EventBus.getDefault().post(new EventKeyValue("n", "facebook"));
        waitFor(() -> home.requireView().findViewById(R.id.singleMaterialIv) != null);
    }

    @Test
    public void searchShowsTheFoundTemplatesAndKeepsTheWordInHistory() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        MaterialHomeFragment home = (MaterialHomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME);
        home.requireView().findViewById(R.id.search_ll).performClick();
        MaterialSearchActivity search = next(main, MaterialSearchActivity.class);

        EditText input = search.findViewById(R.id.mSearchViewEt);
        // Only blanks: no search runs, and the hot words stay shown.
        input.setText("  ");
        search.findViewById(R.id.mBtnSearchTv).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.mSearchHotWordsLayout).getVisibility());

        // A real word searches, and the one found template replaces the hot words.
        input.setText("love");
        search.findViewById(R.id.mBtnSearchTv).performClick();
        RecyclerView list = search.findViewById(R.id.mRv);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("Found", rows(list).get(0).biName);
        assertEquals(View.GONE, search.findViewById(R.id.mSearchHotWordsLayout).getVisibility());
    }

    /** The app's own link (or a push click's action) opens its screen over the main screen. */
    @Test
    public void theAppsLinkOpensItsScreenOverTheMainScreen() throws Exception {
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        // Started with a VIEW intent for the app's category link, with type love.
        StartActivity start = open(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vfly://fly.ai.com/home/category?name=Love&type=love")));
        // No waiting here: the start screen must have started the main screen during setup.
        MainActivity main = next(start, MainActivity.class);
        // The main screen opens the linked screen later, so the test polls with peek and then
        // consumes the intent through next().
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MaterialCategoryActivity category = next(main, MaterialCategoryActivity.class);
        MaterialCategoryFragment page = (MaterialCategoryFragment) category.getSupportFragmentManager().getFragments().get(0);
        // The link's type parameter, not its name, becomes the page's category.
        assertEquals("love", page.category);
    }
}
