/*
 * Checks the offer SDK's web activity, its content provider database and its offer wall lookup.
 * Each web test opens WebActivity through a helper, reads the started intent back from the
 * application and builds the activity from it. An offer wall with no preloaded offer finishes at
 * once, and a page that fails to load shows a single failure text that back leaves. Through the
 * ContentResolver the provider runs SQL, inserts rows in bulk, queries and deletes them, and on a
 * missing table its delete and update return -1 and leave no transaction open.
 */
package com.jalvivik.ok.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivik.ok.gp.activity.WebActivity;
import com.jalvivik.ok.gp.model.SpinResponse;
import com.jalvivik.ok.gp.utils.IntentHelper;
import com.jalvivik.ok.gp.utils.SpinEnvironment;
import com.jalvivik.ok.gp.utils.provider.OkSpinProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The spin model is a static singleton, so clearing it means no offer is preloaded in any
        // test.
        SpinEnvironment.Singleton.spinModel = null;
    }

    /**
     * Takes the next activity the application was asked to start and fails unless it is the web
     * activity.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void offerWallWithoutPreloadedOfferClosesAtOnce() {
        // Width 1 makes this placement the offer wall, as the last test shows.
        IntentHelper.openWebActivity(new IntentHelper().setPlacementId("wall").setWidth(1));
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pageThatFailsToLoadShowsTheFailureAndBackLeaves() {
        // The page points at a host under the reserved .invalid domain, so it has nothing to load.
        IntentHelper.openWebView("page", "https://offers.invalid/wall");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup();
        // Idling lets the load fail and the failure view replace the page.
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity activity = controller.get();
        android.view.ViewGroup container = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        android.view.ViewGroup frame = (android.view.ViewGroup) container.getChildAt(0);
        // The content holds one frame whose only child is the failure text.
        assertEquals(1, frame.getChildCount());
        assertEquals(app.getString(R.string.okspin_loading_failed), ((TextView) frame.getChildAt(0)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerDatabaseStoresQueriesAndDeletesRows() {
        ContentResolver resolver = app.getContentResolver();
        Uri table = OkSpinProvider.getTableUri(app, "offer");
        // The table is created through the provider's call method with the SQL as its argument.
        resolver.call(table, "execSQL", "CREATE TABLE offer (pid TEXT PRIMARY KEY, price INTEGER)", null);
        Bundle first = new Bundle();
        first.putString("pid", "a");
        first.putInt("price", 5);
        Bundle second = new Bundle();
        second.putString("pid", "b");
        second.putInt("price", 7);
        // Rows go in as nested bundles under the keys 0 and 1, each mapping column names to
        // values.
        Bundle rows = new Bundle();
        rows.putBundle("0", first);
        rows.putBundle("1", second);
        // The result bundle carries a code, 0 here with both rows stored.
        assertEquals(0, resolver.call(table, "insertOrUpdateMultiple", "offer", rows).getInt("code"));

        // The selection argument picks the row with pid b, whose price is 7.
        try (Cursor cursor = resolver.query(table, new String[]{"price"}, "pid = ?", new String[]{"b"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(7, cursor.getInt(0));
        }
        // An unknown method name gives null and changes nothing, so the delete still finds both
        // rows and reports 2.
        assertNull(resolver.call(table, "dropEverything", "offer", null));
        assertEquals(2, resolver.delete(table, null, null));
    }

    /** A delete or an update that fails, here on a table that does not exist, still ends its transaction. */
    @Test
    public void failedDeleteAndUpdateLeaveNoTransactionOpen() {
        ContentResolver resolver = app.getContentResolver();
        Uri missing = OkSpinProvider.getTableUri(app, "missing");
        // Both calls return -1 instead of throwing.
        assertEquals(-1, resolver.delete(missing, null, null));
        ContentValues values = new ContentValues();
        values.put("price", 1);
        assertEquals(-1, resolver.update(missing, values, null, null));
        // The helper is obtained from the same application, and its writable database must report
        // no open transaction.
        assertFalse(OkSpinProvider.DatabaseHelper.getInstance(app).getWritableDatabase().inTransaction());
    }

    @Test
    public void offerWallIsThePlacementOfWidthOne() {
        IntentHelper interactive = new IntentHelper().setPlacementId("i").setWidth(0);
        IntentHelper wall = new IntentHelper().setPlacementId("w").setWidth(1);
        // A LinkedHashMap keeps insertion order, so the wall is found after the width 0 placement,
        // not because it comes first.
        Map<String, IntentHelper> placements = new LinkedHashMap<>();
        placements.put("i", interactive);
        placements.put("w", wall);
        assertSame(wall, new SpinResponse().setAdMap(placements).findOfferWall());
        // With no ad map set, the lookup gives null.
        assertNull(new SpinResponse().findOfferWall());
    }
}
