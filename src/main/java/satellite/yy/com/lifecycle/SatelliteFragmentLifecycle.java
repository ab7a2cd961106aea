/*
 * Reports fragment visibility to Satellite.INSTANCE.trackContent. A resume reports true and
 * records a weak reference to the fragment. A pause reports false and removes that fragment's
 * reference. Every other callback only forwards to the base class. Weak references let fragments
 * that have been released be garbage-collected even while they are still listed.
 */
package satellite.yy.com.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import satellite.yy.com.Satellite;

/**
 * 监听Fragment的生命周期，并且跟踪Fragment的内容.
 */
public class SatelliteFragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Fragments currently between resume and pause. A fragment resumed twice without a pause
     * appears twice. Entries whose referent has been collected are not pruned.
     */
    public ArrayList<WeakReference<Fragment>> resumedFragments;

    public SatelliteFragmentLifecycle() {
        resumedFragments = new ArrayList<>();
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager manager, Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentActivityCreated(manager, f, savedInstanceState);
    }

    @Override
    public void onFragmentAttached(FragmentManager manager, Fragment f, Context context) {
        super.onFragmentAttached(manager, f, context);
    }

    @Override
    public void onFragmentCreated(FragmentManager manager, Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentCreated(manager, f, savedInstanceState);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager manager, Fragment f) {
        super.onFragmentDestroyed(manager, f);
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {

        // The pause is reported before the reference is removed, whether or not the fragment was
        // listed.
        Satellite.INSTANCE.trackContent(f, false);
        // The fragment is matched by identity, and the loop stops after removing the first match,
        // so a duplicate entry survives one pause.
        for (Iterator<WeakReference<Fragment>> it = resumedFragments.iterator(); it.hasNext(); ) {
            WeakReference<Fragment> ref = it.next();
            if (ref.get() == f) {
                it.remove();
                break;
            }
        }
        super.onFragmentPaused(fm, f);

    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
    }

    @Override
    public void onFragmentPreCreated(FragmentManager fm, Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentPreCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {

        // This runs before the null check, so trackContent receives the fragment exactly as passed
        // in.
        Satellite.INSTANCE.trackContent(f, true);
        // Only non-null fragments are stored, so the list never holds a reference created from
        // null.
        if (f != null) {
            resumedFragments.add(new WeakReference<>(f));
        }
        super.onFragmentResumed(fm, f);
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
    }
}
