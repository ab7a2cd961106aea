/*
 * Builds and launches Android intents for a placement web screen, Play Store and market links,
 * intent-scheme URIs, browser views and share sheets. Each launch takes its context from
 * SpinEnvironment.Singleton, and startIntent uses the current Activity when one is set and the
 * Application otherwise. The methods that parse URIs or open links catch every exception and hand
 * it to ErrorReporter instead of throwing. Instances only hold placement settings through chained
 * setters, and openWebActivity reads just the placement id from one.
 */
package com.jalvivik.ok.gp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jalvivik.ok.gp.activity.WebActivity;
import com.jalvivik.ok.gp.code.OkSpinUtils;

import java.net.URISyntaxException;
import java.util.LinkedList;

public class IntentHelper {

    /**
     * Per-placement settings filled through the chained setters below; ready starts false and the
     * rest keep Java defaults until set.
     */
    private String label;
    private int type;
    private String url;
    private int index;
    private int offset;
    private LinkedList items;
    private int width;
    private int duration;
    private String title;
    private String placementId;
    private boolean ready = false;
    private boolean autoPlay;
    private String text;
    private String extra;
    private int height;

    public IntentHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public IntentHelper setType(int type) {
        this.type = type;
        return this;
    }

    public IntentHelper setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public IntentHelper setLabel(String label) {
        this.label = label;
        return this;
    }

    public IntentHelper setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public IntentHelper setItems(LinkedList items) {
        this.items = items;
        return this;
    }

    public IntentHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public IntentHelper setText(String text) {
        this.text = text;
        return this;
    }

    public IntentHelper setUrl(String url) {
        this.url = url;
        return this;
    }

    public IntentHelper setIndex(int index) {
        this.index = index;
        return this;
    }

    public IntentHelper setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public IntentHelper setWidth(int width) {
        this.width = width;
        return this;
    }

    public IntentHelper setHeight(int height) {
        this.height = height;
        return this;
    }

    public IntentHelper setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public IntentHelper setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return placementId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReady() {
        return ready;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getOffset() {
        return offset;
    }

    public int getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }

    public LinkedList getItems() {
        return items;
    }

    /**
     * The Application context is used, so FLAG_ACTIVITY_NEW_TASK is needed for Android to accept a
     * launch from outside an Activity.
     */
    public static void openInteractive(String placementId) {
        Context context = SpinEnvironment.Singleton.getApplication();
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PlacementId", placementId);
        context.startActivity(intent);
    }

    /**
     * Same launch as openInteractive, plus the newWv flag and the target Url as extras.
     */
    public static void openWebView(String placementId, String url) {
        Context context = SpinEnvironment.Singleton.getApplication();
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newWv", true);
        intent.putExtra("Url", url);
        intent.putExtra("PlacementId", placementId);
        context.startActivity(intent);
    }

    /**
     * The intent is built on the current Activity when SpinEnvironment has one, otherwise on the
     * Application; NEW_TASK covers the Application case.
     */
    public static void openWebActivity(IntentHelper helper) {
        Intent intent = null;
        SpinEnvironment env = SpinEnvironment.Singleton;
        if (env.getActivity() != null) {
            intent = new Intent(env.getActivity(), WebActivity.class);
        } else {
            intent = new Intent(env.getApplication(), WebActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PlacementId", helper.getId());
        startIntent(intent);
    }

    public static String buildMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static void openUri(Uri uri) {
        try {
            Intent intent = null;
            String uriString = uri.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (uriString.startsWith ("android-app://")) {
                    intent = Intent.parseUri(uriString, Intent.URI_ANDROID_APP_SCHEME);
                } else {
                    intent = parseGpIntent(uriString);
                }
                // parseGpIntent returns null on any parse error, so the link is dropped without a
                // launch or a report.
                if (intent == null) {
                    return; // Bad intent uri.
                }
                // With component and selector cleared and BROWSABLE added, the intent resolves
                // through browsable intent filters rather than a class named in the URI; setFlags
                // then replaces any parsed flags with NEW_TASK alone.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Below API 22 nothing is parsed; the raw URI is the data of a plain VIEW intent.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(null);
                intent.setData(uri);
            }
            String scheme = uri.getScheme().toLowerCase();
            if (scheme.equals("market")) {
                // Ensure market deeplinks can only be handled by GooglePlay.
                intent.setPackage("com.android.vending");
            }

            startIntent(intent);
        } catch (Exception e) {
            OkSpinUtils.logError("IntentUtil openIntentByUri error: " + e.getMessage());
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void openInPlayStore(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            intent.setData(uri);
            startIntent(intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void openBrowser(String url) {
        try {
            // URIs starting with "intent" become parsed intents; other strings get null here and
            // open as a VIEW intent for the default browser. A malformed intent URI throws
            // URISyntaxException, reported below.
            Intent intent = buildIntentUri(url);
            if (intent == null) {
                intent = buildViewIntent(url);
            }
            startIntent(intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    private static void startIntent(Intent intent) {
        SpinEnvironment env = SpinEnvironment.Singleton;
        // Every caller sets NEW_TASK, which the Application fallback needs.
        if (env.getActivity() != null) {
            env.getActivity().startActivity(intent);
        } else {
            env.getApplication().startActivity(intent);
        }
    }

    private static Intent buildViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Unless DeviceUtil.isHuawei() returns true, the intent is pinned to the package
        // DeviceUtil reports as the default browser; otherwise any app may handle it.
        if (!DeviceUtil.isHuawei()) {
            intent.setPackage(DeviceUtil.getDefaultBrowserPackage());
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private static Intent buildIntentUri(String uri) throws URISyntaxException {
        Intent intent = null;
        if (uri.startsWith("intent")) {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        }

        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent parseGpIntent(String uriString) {
        try {
            int index = uriString.indexOf("%23Intent&");
            if (index != -1) {
                uriString = uriString.substring(0, index) + "#" + uriString.substring(index + 3).replace('&', ';');
            }
            return Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            OkSpinUtils.logError("IntentUtil parseGPIntent error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Starts ACTION_SEND with the given MIME type and no chooser built here; stream, subject and
     * text extras are added only for a non-null uri and non-empty strings. Unlike the open methods
     * it catches no launch failure.
     */
    public static void shareContent(String type, Uri uri, String subject, String content) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(type);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SpinEnvironment.Singleton.getApplication().startActivity(intent);
    }
}
