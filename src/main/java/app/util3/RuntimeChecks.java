/*
 * Answers the debug-build question from RuntimeInfo.debuggable.
 */
package app.util3;

import android.content.Context;

import tv.athena.util.RuntimeInfo;

public class RuntimeChecks {

    public static boolean isDebugBuild(Context context) {
        return RuntimeInfo.debuggable;
    }

}
