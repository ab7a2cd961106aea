/*
 * Callback a service receives when it is bound to an Android Context.
 */
package app.music.service;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ServiceInitializer {

    void onAttach(@NonNull Context context);
}
