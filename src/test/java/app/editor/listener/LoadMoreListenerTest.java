/*
 * Checks that LoadMoreListener, once set on a BaseQuickAdapter, keeps requesting pages while the
 * end of the list is reached. It also checks that its requester fails when the Kotlin action
 * returns null. PageAdapter is a minimal adapter that shows each string in a TextView.
 */
package app.editor.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListenerTest {

    static class PageAdapter extends BaseQuickAdapter<String, RecyclerView.ViewHolder> {
        PageAdapter(List<String> data) {
            super(data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        protected void convert(RecyclerView.ViewHolder helper, String item) {
            ((TextView) helper.itemView).setText(item);
        }
    }

    @Test
    public void reachingTheEndOfTheListLoadsTheNextPage() {
        List<String> items = new ArrayList<>(List.of("a", "b"));
        PageAdapter adapter = new PageAdapter(items);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        List<Integer> pages = new ArrayList<>();
        // The action records a page number and adds one row on each of the first two calls. It
        // always calls loadMoreComplete so the adapter may ask again. On the third call it adds
        // nothing, and the test expects pages 1, 2 and 3 with only two new rows.
        adapter.setOnLoadMoreListener(new LoadMoreListener(() -> {
            pages.add(pages.size() + 1);
            if (pages.size() < 3) {
                items.add("page " + pages.size());
                adapter.notifyItemInserted(items.size() - 1);
            }
            adapter.loadMoreComplete();
            return Unit.INSTANCE;
        }), recyclerView);

        activity.setContentView(recyclerView);
        // Idling runs the pending layout, and the load-more requests are served during it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2, 3), pages);
        assertEquals(List.of("a", "b", "page 1", "page 2"), items);
    }

    @Test
    public void anActionThatReturnsNothingFailsTheRequest() {
        LoadMoreRequester requester = new LoadMoreRequester(() -> null);
        // The requester expects the action to return Unit; a null return makes the call throw
        // NullPointerException.
        assertThrows(NullPointerException.class, requester::onLoadMoreRequested);
    }
}
