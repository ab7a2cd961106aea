// Stand-in for the maker's click-tracking hook (tracking.hook, served by no registry):
// hands each click on to the wrapped listener and records nothing.
package tracking.hook.core.wrapper;

import android.view.View;

public class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
