/*
 * Keeps a saved most-recent-first order of share platforms and uses it to sort platform lists for
 * display. The order is loaded lazily from preferences on the first call to updateHistory,
 * getHistoryList or getOrderList, guarded by sInited. When nothing is stored, the default order is
 * used. The order is written back after each update as a comma-separated string of enum ordinals.
 * Before a list is returned, platforms whose mapped app package is not installed are moved to the
 * end. All state lives in static fields shared through the single INSTANCE.
 */
package com.template.util.share;

import android.content.Context;
import android.content.pm.PackageManager;

import framework.base.util.log.Logger;

import com.template.util.BasicConfig;
import com.template.util.pref.CompatPref;
import com.template.util.pref.YSharedPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the order of share platforms by recent use.
 * if we installed app and opened one, it would be added the first of list.
 */
public final class ShareAccessHistory {
    /**
     * Serves both as the log tag and as the preference key under which the order string is stored
     * and removed.
     */
    public static final java.lang.String TAG = "ShareAccessHistory";
    /**
     * Set by getHistory; while it is false, each public read or update loads historyOrderList from
     * preferences first.
     */
    public static boolean sInited;
    public static final com.template.util.share.ShareAccessHistory INSTANCE = new ShareAccessHistory();
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String PKG_NAME_FACEBOOK = "com.facebook.katana";
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String PKG_NAME_INSTAGRAM = "com.instagram.android";
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String PKG_NAME_WHATSAPP = "com.whatsapp";
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String PKG_NAME_MESSENGER = "com.facebook.orca";
    /**
     * In-memory most-recent-first order; replaced by a fresh copy on load and changed in place by
     * updateHistory and reOrderList.
     */
    public static java.util.List<com.template.util.share.PlatformDef> historyOrderList = new ArrayList<>();
    /**
     * Returned as-is by getHistory when nothing is saved; callers copy it, so it is not changed.
     */
    public static java.util.List<com.template.util.share.PlatformDef> defaultOrderList = new ArrayList<>();
    /**
     * Platform-to-package lookup used by reOrderList; a platform missing here is checked with an
     * empty package name.
     */
    public static java.util.Map<com.template.util.share.PlatformDef, java.lang.String> mapPackageList = new LinkedHashMap<>();
    
    /**
     * Check if the application is installed.
     */
    public final boolean appInstalled(@org.jetbrains.annotations.NotNull()
    java.lang.String pkgName, int flag) {
        // Only a non-null PackageInfo counts as installed; NameNotFoundException leaves false,
        // while other exceptions propagate to the caller.
        boolean installed = false;
        try {
            Context appContext = BasicConfig.getInstance().getAppContext();
            if (appContext.getPackageManager().getPackageInfo(pkgName, flag) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return installed;
    }
    
    /**
     * Moves platforms whose app is not installed to the end of the list.
     */
    private final void reOrderList(java.util.List<com.template.util.share.PlatformDef> multList) {
        if (multList.isEmpty()) {
            return;
        }
        // Collects the platforms whose apps are missing, then removeAll and addAll move them to
        // the tail, keeping relative order in both groups: [Facebook, WhatsApp, Instagram] with
        // WhatsApp not installed becomes [Facebook, Instagram, WhatsApp].
        List<PlatformDef> notInstalled = new ArrayList<>();
        for (PlatformDef def : multList) {
            String pkgName = mapPackageList.get(def);
            if (pkgName == null) {
                pkgName = "";
            }
            if (!appInstalled(pkgName, 0)) {
                notInstalled.add(def);
            }
        }
        if (!notInstalled.isEmpty()) {
            multList.removeAll(notInstalled);
            multList.addAll(notInstalled);
        }
    }
    
    /**
     * Reads the saved order, stored as comma separated ordinals.
     */
    private final java.util.List<com.template.util.share.PlatformDef> getHistory() {
        // Marked loaded before reading, so later calls keep using historyOrderList even if the
        // stored value yields an empty list.
        sInited = true;
        String saved = CompatPref.instance().get(TAG);
        // Limit -1 keeps trailing empty fields, so they reach the parse step and are dropped as
        // None; only a null value falls back to the default order.
        List<String> parts = saved == null
                ? Collections.<String>emptyList()
                : Arrays.asList(saved.split(",", -1));
        if (parts.isEmpty()) {
            return defaultOrderList;
        }
        List<PlatformDef> result = new ArrayList<>();
        for (String part : parts) {
            int ordinal = -1;
            try {
                ordinal = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                // unreadable entries map to None and are skipped
            }
            // Maps only the four known ordinals back to platforms; any other number, including the
            // -1 left by a parse failure, becomes None.
            PlatformDef platform = ordinal == PlatformDef.Instagram.ordinal() ? PlatformDef.Instagram
                    : ordinal == PlatformDef.Facebook.ordinal() ? PlatformDef.Facebook
                    : ordinal == PlatformDef.WhatsApp.ordinal() ? PlatformDef.WhatsApp
                    : ordinal == PlatformDef.Messanger.ordinal() ? PlatformDef.Messanger : PlatformDef.None;
            if (platform != PlatformDef.None) {
                result.add(platform);
            }
        }
        return result;
    }
    
    private final void saveHistory() {
        YSharedPref pref = CompatPref.instance();
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // Writes ordinals joined by commas: platforms with ordinals 2 and 0 give "2,0", which
        // getHistory parses back in the same order.
        for (PlatformDef def : historyOrderList) {
            if (count++ > 0) {
                builder.append(",");
            }
            builder.append(def.ordinal());
        }
        pref.put(TAG, builder.toString());
    }
    
    public final void clear() {
        // Leaves sInited unchanged, so an already loaded session continues from this empty list
        // instead of rereading preferences.
        CompatPref.instance().remove(TAG);
        historyOrderList.clear();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPKG_NAME_FACEBOOK() {
        return PKG_NAME_FACEBOOK;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPKG_NAME_INSTAGRAM() {
        return PKG_NAME_INSTAGRAM;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPKG_NAME_MESSENGER() {
        return PKG_NAME_MESSENGER;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPKG_NAME_WHATSAPP() {
        return PKG_NAME_WHATSAPP;
    }
    
    /**
     * Insert platform to the first of history order.
     * If the platform already exist, it would be deleted, and add again.
     */
    public final void updateHistory(@org.jetbrains.annotations.NotNull()
    com.template.util.share.PlatformDef platform) {
        Logger.log(TAG, "updateHistory share order " + platform);
        if (!sInited) {
            // Copies the loaded list because getHistory may return defaultOrderList itself, which
            // must stay unchanged for later loads.
            historyOrderList = new ArrayList<>(getHistory());
        }
        // Removing first keeps each platform at most once: [WhatsApp, Facebook, Instagram] updated
        // with Instagram becomes [Instagram, WhatsApp, Facebook].
        if (historyOrderList.contains(platform)) {
            historyOrderList.remove(platform);
        }
        historyOrderList.add(0, platform);
        saveHistory();
    }
    
    /**
     * Get current history order list.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<com.template.util.share.PlatformDef> getHistoryList() {
        if (!sInited) {
            historyOrderList = new ArrayList<>(getHistory());
        }
        // Reordering changes historyOrderList itself, and a copy is returned so callers cannot
        // change the shared list.
        reOrderList(historyOrderList);
        return new ArrayList<>(historyOrderList);
    }
    
    /**
     * Get current history order list combined originList which provided.
     * Entries of originList that are not in the history follow in their origin order.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<com.template.util.share.PlatformDef> getOrderList(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.template.util.share.PlatformDef> originList) {
        if (!sInited) {
            historyOrderList = new ArrayList<>(getHistory());
        }
        reOrderList(historyOrderList);
        // History entries found in originList come first, in history order: history [Facebook,
        // WhatsApp] with origin [Instagram, WhatsApp, Messanger] gives [WhatsApp, Instagram,
        // Messanger].
        List<PlatformDef> matched = new ArrayList<>();
        for (PlatformDef def : historyOrderList) {
            if (originList.contains(def)) {
                matched.add(def);
            }
        }
        List<PlatformDef> rest = new ArrayList<>();
        for (PlatformDef def : originList) {
            if (!matched.contains(def)) {
                rest.add(def);
            }
        }
        List<PlatformDef> result = new ArrayList<>(matched.size() + rest.size());
        result.addAll(matched);
        result.addAll(rest);
        return result;
    }
    
    private ShareAccessHistory() {
        super();
    }
    
    static {
        // Runs after the static field initializers above, so the package name fields are already
        // set when they are copied into the map; the default order puts WhatsApp first.
        defaultOrderList.add(PlatformDef.WhatsApp);
        defaultOrderList.add(PlatformDef.Facebook);
        defaultOrderList.add(PlatformDef.Instagram);
        defaultOrderList.add(PlatformDef.Messanger);
        mapPackageList.put(PlatformDef.WhatsApp, PKG_NAME_WHATSAPP);
        mapPackageList.put(PlatformDef.Facebook, PKG_NAME_FACEBOOK);
        mapPackageList.put(PlatformDef.Instagram, PKG_NAME_INSTAGRAM);
        mapPackageList.put(PlatformDef.Messanger, PKG_NAME_MESSENGER);
    }
}
