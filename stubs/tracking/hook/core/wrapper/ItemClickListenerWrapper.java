// Stand-in for the maker's click-tracking hook (tracking.hook, served by no registry):
// hands each item click on to the wrapped listener, if any, and records nothing.
package tracking.hook.core.wrapper;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListenerWrapper implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener listener;

    public ItemClickListenerWrapper(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
