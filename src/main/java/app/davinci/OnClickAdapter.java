package app.davinci;

import android.content.DialogInterface;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Invokes the wrapped listener with the dialog and the clicked button.
 *
 */
@Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
public final class OnClickAdapter implements DialogInterface.OnClickListener {

    public final Function2 listener;

    public OnClickAdapter(Function2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullExpressionValue(listener.invoke(dialog, which), "invoke(...)");
    }

}
