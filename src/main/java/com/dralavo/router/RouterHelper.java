/*
 * Resolves a link string into in-app navigation through ARouter. handleUrl requires a scheme and a
 * host, offers the link to SchemeHandler, and otherwise passes it to routeUrl. routeUrl rewrites
 * the link with buildInternalUri and asks tryNavigate whether a route matched; when none did and
 * quiet is false, navigateDefault opens the "/web/interweb" page with an address built from the
 * link. Each of handleUrl, buildInternalUri, tryNavigate and navigateDefault catches its own
 * exceptions, so failures show up as false, null or no navigation rather than a thrown error.
 */
package com.dralavo.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class RouterHelper {
    public static boolean handleUrl(Context context, String url) {
        try {
            Uri din = Uri.parse(url);
            // Links missing either part are refused before SchemeHandler or routing see them; for
            // example "page?id=1" has neither a scheme nor a host and returns false.
            if (TextUtils.isEmpty(din.getScheme()) || TextUtils.isEmpty(din.getHost())) return false;
            if (SchemeHandler.handle(context, url)) return true;
        } catch (Exception exception) {
            // A failure in parsing or inside SchemeHandler is only printed, and control falls
            // through to routeUrl below.
            exception.printStackTrace();
        }
        return routeUrl(context, url, false);
    }

    /** The lists' name for handleUrl. */
    public static boolean openUrl(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * quiet=true reports a missing route as false without opening the fallback web page.
     */
    public static boolean routeUrl(Context context, String url, boolean quiet) {
        Uri uri = buildInternalUri(url);
        if (uri == null) return false;
        boolean found = tryNavigate(context, uri);
        if (!found && !quiet) {
            navigateDefault(context, url);
        }
        return found;
    }

    /**
     * Calling navigation also starts it; the callback only reports whether a route matched. The
     * calling thread blocks for at most 200 ms. If neither onFound nor onLost arrives in that
     * time, or onInterrupt fires instead, the result stays false. The AtomicReference lets a
     * callback on another thread publish its answer.
     */
    public static boolean tryNavigate(Context context, Uri uri) {
        final AtomicReference<Boolean> result = new AtomicReference<>(false);
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            ARouter.getInstance().build(uri).navigation(context, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    result.set(true);
                    latch.countDown();
                }

                @Override
                public void onLost(Postcard postcard) {
                    result.set(false);
                    latch.countDown();
                }

                @Override
                public void onArrival(Postcard postcard) {
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                }
            });
            // The boolean from await is ignored, so a timeout simply returns whatever value the
            // result holds at that moment.
            latch.await(200, TimeUnit.MILLISECONDS);
        } catch (Exception exception) {
            Log.e("Router", "navigation wait error", exception);
        }
        return result.get();
    }

    public static Uri buildInternalUri(String url) {
        try {
            Uri in = Uri.parse(url);
            if (TextUtils.isEmpty(in.getScheme()) || TextUtils.isEmpty(in.getHost())) return null;
            Uri din = in;
            String action = din.getQueryParameter("action");
            if (!TextUtils.isEmpty(action)) {
                Uri.Builder builder = new Uri.Builder()
                        .scheme("vfly")
                        .authority("fly.ai.com")
                        .appendEncodedPath(action);
                String path = "/" + action;
                // The two web pages receive the whole original link as a single "url" parameter,
                // "action" included, instead of its parameters one by one.
                if (path.equals("/web/interweb") || path.equals("/web/exweb")) {
                    builder.appendQueryParameter("url", url);
                } else {
                    // The names come as a set and getQueryParameter returns only the first value,
                    // so "a=1&a=2" is carried over as a=1 alone.
                    Set<String> names = din.getQueryParameterNames();
                    for (String name : names) {
                        if ("action".equals(name)) continue;
                        builder.appendQueryParameter(name, din.getQueryParameter(name));
                    }
                }
                return builder.build();
            }
            return din;
        } catch (Exception exception) {
            return null;
        }
    }

    public static void navigateDefault(Context context, String url) {
        try {
            String target = url;
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                Uri din = Uri.parse(url);
                Uri.Builder builder = new Uri.Builder()
                        .scheme("http")
                        .authority(getApiHost())
                        .appendQueryParameter("r", "web/unsupport");
                Set<String> names = din.getQueryParameterNames();
                for (String name : names) {
                    if (name.equals("r")) continue;
                    builder.appendQueryParameter(name, din.getQueryParameter(name));
                }
                target = builder.build().toString();
            }
            ARouter.getInstance().build("/web/interweb")
                    .withString("url", target)
                    .navigation(context);
        } catch (Exception exception) {
            Log.e("Router", "default navigation  error", exception);
        }
    }

    /**
     * Host of the page that navigateDefault opens for links it cannot handle.
     */
    public static String getApiHost() {
        return "api.service.example";
    }

}
