/*
 * Bridges a Kotlin two-argument function to Android's dialog click listener, passing the dialog
 * and the clicked button index straight through.
 */
package app.davinci;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Invokes the wrapped listener with the dialog and the clicked button.
 *
 */
public final class OnClickAdapter implements DialogInterface.OnClickListener {

    public final Function2 listener;

    public OnClickAdapter(Function2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener's return value is null-checked, so a listener that returns null throws.
        Intrinsics.checkNotNullExpressionValue(listener.invoke(dialog, which), "invoke(...)");
    }

}
