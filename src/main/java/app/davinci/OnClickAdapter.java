package app.davinci;

import android.content.DialogInterface;

import m.d0;
import m.n2.u.p_2;
import m.n2.v.f0;

/**
 * Invokes the wrapped listener with the dialog and the clicked button.
 *
 */
@d0(d1 = {}, d2 = {}, mv = {1, 4, 0})
public final class OnClickAdapter implements DialogInterface.OnClickListener {

    public final p_2 listener;

    public OnClickAdapter(p_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        f0.b(listener.invoke(dialog, which), "invoke(...)");
    }

}
