// Stand-in for RxLifecycle's RxFragment (com.trello.rxlifecycle2): the served 2.x build extends the
// old support library's Fragment, which doesn't run beside AndroidX; this one is the AndroidX
// Fragment that the app's fragments extend through it.
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.Fragment;

public abstract class RxFragment extends Fragment {
}
