/*
 * Robolectric tests checking that a fragment built on BaseMvpFragmentWrapper creates its
 * presenter, makes itself the presenter's view and forwards each lifecycle step to it in order.
 * They also check that its loading view is laid over the activity content and hidden on request.
 * The presenter stub records the callbacks it receives by name, and the fragment stub supplies
 * only a layout id, so everything else comes from the base class. Each test hosts the fragment in
 * android.R.id.content of a freshly set-up activity and uses commitNow, so the lifecycle has run
 * before the assertions.
 */
package com.template.edit.videoeditor.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.base.widget.CommonLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpFragmentTest {

    @Test
    public void theFragmentCreatesItsPresenterAndDrivesItThroughItsLifecycle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();

        // commitNow runs the add synchronously, so by the next line the fragment is resumed and
        // the presenter has already recorded create, start and resume.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListPresenter presenter = fragment.getPresenter();
        assertSame(fragment, presenter.view);
        assertEquals(List.of("create", "start", "resume"), presenter.calls);

        // Removing with commitNow drives pause, stop and destroy, which are appended after the
        // three start-up entries.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "destroy"), presenter.calls);
    }

    @Test
    public void theLoadingViewCoversTheScreenUntilItIsHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.showLoadingView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The loading view is taken as the last child of the content container, so this check
        // needs showLoadingView to add it after, and so on top of, the fragment's own view.
        CommonLoadingView loading = (CommonLoadingView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, loading.getVisibility());

        fragment.hideLoadingView();
        // The same instance is checked again, so hiding changes its visibility to GONE and does
        // not detach it from the lookup above.
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * Presenter stub that appends one word per lifecycle callback to calls, so the list order is
     * exactly the order in which the fragment invoked them.
     */
    public static class ListPresenter extends MvpPresenter<ListFragment> {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    /**
     * Fragment stub that overrides only the root layout; the platform's one-item list layout gives
     * the base class something to inflate, and naming itself as the view type is what lets
     * presenter.view be compared with the fragment.
     */
    public static class ListFragment extends BaseMvpFragmentWrapper<ListPresenter, ListFragment> implements MvpView {
        @Override
        public int getRootLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
