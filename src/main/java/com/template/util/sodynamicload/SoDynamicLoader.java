/*
 * Loads native libraries, taking one chosen library from a configured directory when enabled, and
 * reports each tracked load attempt through a pluggable stats submitter. setData must run before
 * loadSo for the directory path to apply; otherwise every load goes straight to System.loadLibrary
 * with no stats. A directory load that throws falls back to loadLibrary. addLoadSoStatics builds
 * one map per attempt, with lot 2 for a directory load and 1 for a system load, and hands it to
 * addStats under the key "loadso". Failed system loads also record the calling class loader's
 * class name and where the .so sits under the app's lib directory.
 */
package com.template.util.sodynamicload;

import android.content.Context;
import android.util.Log;

import com.template.util.BasicConfig;
import com.template.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SoDynamicLoader {

    private static final String SO_PATH_TAG = "sopath";
    private static final String RESULT_TAG = "res";
    private static final String PATH_TAG = "path";
    private static final String NAME_TAG = "name";
    private static final String LOT_TAG = "lot";
    private static final String EXC_TAG = "exc";
    private static final String TAG = "SoDynamicLoader";

    /**
     * Both this and sSwitch are set only through setData; a null or empty directory disables the
     * directory path even when the switch is on.
     */
    public static String sDir = null;
    public static boolean sSwitch;
    /**
     * While null, addStats drops every stats map without error.
     */
    public static IStatsSubmiter sStatsSubmiter = null;

    public static void setData(String dir, boolean switc) {
        sSwitch = switc;
        sDir = dir;
    }

    public static void loadSo(String name) {
        // This early path records no stats, unlike loadLibrary.
        if (!sSwitch || StringUtils.isEmpty(sDir)) {
            System.loadLibrary(name);
            return;
        }
        // Only stackblur is loaded from the dynamic directory
        if(!"stackblur".equals(name)) {
            System.loadLibrary(name);
            return;
        }

        // For "stackblur" this looks for "libstackblur.so" directly inside sDir, not in
        // subdirectories.
        String soFullName = getSoFullName(name);
        File f = new File(sDir, soFullName);
        if (f.exists() && f.isFile()) {
            try {
                System.load(f.getPath());
                addLoadSoStatics(2, name, true, null);
            } catch (Throwable err) {
                // The directory failure is recorded first, then loadLibrary records a second, lot
                // 1 entry for the fallback attempt.
                addLoadSoStatics(2, name, false, err);
                loadLibrary(name);
            }
        } else
            loadLibrary(name);
    }

    public static String getSoFullName(String name) {
        return "lib" + name + ".so";
    }

    public static void setStatsSubmiter(IStatsSubmiter s) {
        sStatsSubmiter = s;
    }

    /**
     * Errors are rethrown after being recorded, so callers of loadSo still see a failed fallback
     * load.
     */
    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            addLoadSoStatics(1, name, true, null);
        } catch (Throwable err) {
            addLoadSoStatics(1, name, false, err);
            throw err;
        }
    }

    public static void addLoadSoStatics(int lot, String name, boolean result, Throwable ex) {
        // Every map carries res, name and lot; exc, path and sopath are added only on failure.
        Map<String, String> map = new HashMap<>(12);
        map.put(RESULT_TAG, result ? "1" : "0");
        map.put(NAME_TAG, name);
        map.put(LOT_TAG, String.valueOf(lot));

        if (!result) {
            if (ex != null) {
                String exText = ex.toString();
                // Long exception texts are cut to their first 250 characters.
                if (exText.length() > 250)
                    map.put(EXC_TAG, exText.substring(0, 250));
                else
                    map.put(EXC_TAG, exText);
            }

            // Extra diagnostics are gathered only for failed system loads; any reflection failure
            // is logged and the map is still submitted.
            if (lot == 1) {
                try {
                    Method method = Class.forName("dalvik.system.VMStack").getMethod("getCallingClassLoader", new Class[0]);
                    if (null != method) {
                        Object obj = method.invoke(null, new Object[0]);
                        if (null != obj) {
                            ClassLoader loader = (ClassLoader) obj;
                            map.put(PATH_TAG, loader.getClass().getName());
                        }
                    }
                } catch (Throwable th) {
                    Log.e(TAG, "Empty Catch on addLoadSoStatics", th);
                }

                Context context = BasicConfig.getInstance().getAppContext();
                if (context != null) {
                    String file = findSoInLibDir(getSoFullName(name));
                    // An empty string marks that the file was not found, as distinct from the key
                    // being absent when there is no context.
                    map.put(SO_PATH_TAG, file == null ? "" : file);
                }
            }
        }
        addStats("loadso", map);
    }

    public static void addStats(String k, Map<String, String> map) {
        if (sStatsSubmiter != null)
            sStatsSubmiter.addStats(k, map);
    }

    public static String findSoInLibDir(String name) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (null == context) {
            return null;
        }

        // Context.getDir("lib") returns a directory named "app_lib" under the app's data
        // directory, so taking its parent and appending "lib" gives the data directory's lib
        // folder.
        String dir = context.getDir("lib", Context.MODE_PRIVATE).getParent() + File.separator + "lib";
        return findFileInDir(new File(dir), name);
    }

    /**
     * Searches depth first in listFiles order and returns the path of the directory that holds the
     * first matching file, not the file's own path; null when the directory is missing or nothing
     * matches.
     */
    public static String findFileInDir(File dir, String name) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return null;
        }

        String found = null;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File fl : files) {
                if (fl != null && fl.exists()) {
                    if (StringUtils.equal(fl.getName(), name) && fl.isFile()) {
                        return dir.getPath();
                    } else if (fl.isDirectory()) {
                        if ((found = findFileInDir(fl, name)) != null)
                            return found;
                    }
                }
            }
        }
        // Reached only when no match was found, so this is null.
        return found;
    }
}
