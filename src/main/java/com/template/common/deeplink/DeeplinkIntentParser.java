/*
 * Recognises incoming links, turns compact share links into full query strings, reports link opens
 * and passes deeplinks on for handling. handleIntent takes the Intent's data URI; when that URI is
 * absent or rejected by isDeeplinkScheme, it takes a URI and a source code from e_2.c() instead.
 * handleUri then checks the scheme again, reports the open through reportDeeplinkOpen, posts a
 * HandleDeeplinkTagEvent for a tag parameter and can navigate. checkClipboardData reads the first
 * clipboard item and, when isApplink accepts it, expands its short keys through
 * resumeShortShareLink, which rebuilds the query with buildUrl. The only state is the static
 * instance that getInstance hands out.
 */
package com.template.common.deeplink;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.dralavo.router.NavigationUtils;
import com.template.util.UrlStringUtils;

import g.e0.a.j.d_2;
import g.e0.a.j.e_2;
import g.e0.a.j.f_2;
import g.e0.a.j.g_2;
import g.e0.f.d1;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tv.athena.core.sly.Sly;
import tv.athena.util.RuntimeInfo;

import v.a.k.b.b;

@Keep
public class DeeplinkIntentParser {
    private static final String TAG = "DeeplinkIntentParser";
    private static DeeplinkIntentParser instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * other methods use it for nested checks.
     */
    public static DeeplinkIntentParser getInstance() {
        if (instance == null) {
            instance = new DeeplinkIntentParser();
        }
        return instance;
    }

    /**
     * Returns false when the Intent or its data is null; otherwise the answer comes from
     * isDeeplinkScheme(Uri).
     */
    public boolean isDeeplinkScheme(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }

        Uri uri = intent.getData();
        return isDeeplinkScheme(uri);
    }

    public boolean isDeeplinkScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        boolean isDeeplink = false;

        // A URI passes only in two steps: its scheme must be contained in d_2.a, and only then
        // does d_2.a(uri) decide. Any other scheme returns false without that call.
        if (d_2.a.contains(uri.getScheme())) {
            isDeeplink = d_2.a(uri);
        }
        b.i(TAG, "isDeeplinkScheme = " + isDeeplink + " uri = " + uri);
        return isDeeplink;
    }

    /**
     * A non-null data URI is turned back into a string so that the string overload applies both of
     * its rules.
     */
    public boolean isApplink(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                return isApplink(uri.toString());
            }
        }
        return false;
    }

    /**
     * A link counts as an app link by either of two rules: an exact scheme-and-host match, or an
     * http link whose host matches a listed value.
     */
    public boolean isApplink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (uri != null) {
            // Both comparisons are exact and case-sensitive, and a null scheme or host makes this
            // false.
            boolean isSchemeAppLink = d_2.d.equals(uri.getScheme()) && d_2.e.equals(uri.getHost());

            boolean isHttpAppLink = false;
            // startsWith("http") also admits "https". The host test is a substring match, so a
            // host such as "m.example.com" passes if it contains a listed value.
            if (link.startsWith("http") &&
                    uri.getHost() != null) {
                if (uri.getHost().contains(d_2.f) ||
                        uri.getHost().contains(d_2.g)) {
                    b.i(TAG, "isApplink = " + link);
                    isHttpAppLink = true;
                }
            }

            return isSchemeAppLink || isHttpAppLink;
        }
        return false;
    }

    /**
     * 生成url
     */
    private String buildUrl(String baseUrl, Map<String, String> params) {
        // An empty base gives "". A null or empty map returns the base unchanged, without a
        // trailing "?".
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        StringBuilder sb;
        if (params == null || params.isEmpty()) {
            return baseUrl;
        }
        sb = new StringBuilder();
        if (!baseUrl.contains("?")) {
            sb.append(baseUrl).append("?");
        } else {
            sb.append(baseUrl).append("&");
        }
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The counter only skips the separator before the first entry. Later entries each get
            // "&", and their order follows the map's iteration order.
            if (i == 0) {
                i++;
            } else {
                sb.append("&");
            }

            // Only values are URL-encoded; keys are appended as they are. If an entry throws, its
            // pair is dropped, but the "&" already written for it stays.
            try {
                sb.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                b.c(TAG, e.getMessage());
            }
        }

        return sb.toString();
    }

    /**
     * 获取paste板复制内容
     * 可能是applinks
     */
    public String checkClipboardData() {
        // Stays "" unless an app link is found and expanded, so every early exit and any exception
        // return an empty string.
        String shortLinkReal = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) RuntimeInfo.c.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || clipboard.getPrimaryClip() == null) {
                return shortLinkReal;
            }

            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return shortLinkReal;
            }

            // Only the first clip item is read; items after it are ignored.
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null || item.getText() == null) {
                return shortLinkReal;
            }

            if (DeeplinkIntentParser.getInstance().isApplink(item.getText().toString())) {
                // Clipboard text that is an app link and also contains a match for d_2.h ends the
                // method here with "", so it is never expanded.
                Pattern url = Pattern.compile(d_2.h);
                if (url.matcher(item.getText().toString()).find()) {
                    b.i(TAG, "Clipboard shortlink: " + item.getText().toString());
                    return shortLinkReal;
                }

                // Example: clipboard text "…?a=vp&vd=5" becomes a link whose query carries
                // action=recomVideoPreview and momentId=5 in place of a and vd.
                shortLinkReal = DeeplinkIntentParser.getInstance().resumeShortShareLink(item.getText().toString());
                b.i(TAG, "Clipboard deeplink: " + shortLinkReal);

                // The expanded link goes to g_2.d only while g_2.a() returns an empty value.
                if (TextUtils.isEmpty(g_2.a())) {
                    g_2.d(shortLinkReal);
                }
            }
        } catch (Exception e) {
            b.c(TAG, "getClipboardData error");
        }
        return shortLinkReal;
    }

    /**
     * Records the open of a link that handleUri has accepted. The link's action is mapped to a
     * numeric code (key2) and its target id (key3), the source becomes key4, and the result goes
     * out with ids 12201/0002.
     */
    private void reportDeeplinkOpen(String url, int from) {
        b.i(TAG, "reportDeeplinkOpen");

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Source 0 is never reported. handleIntent leaves from at 0 when the Intent's own URI is
        // accepted, so only the URI-and-source path through e_2.c() can report from there.
        if (from == 0) {
            b.i(TAG, "reportDeeplinkOpen from = 0 return");
            return;
        }

        String key1 = url; // 链接
        // Code "99" stays in place for any action not listed below, for a link without parameters,
        // and when parsing throws.
        String key2 = "99"; // 深度链接action
        String key3 = ""; // 标识符
        String key4 = from + ""; // 来源

        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("key1", key1);

        try {
            Map<String, String> params = UrlStringUtils.c(url);
            if (params != null && params.size() > 0) {
                String action = params.get("action");

                // Example: "…?action=clist&cid=7" gives key2 "6" and key3 "7". toContentTab and
                // toMaterialTab set only key2, so key3 stays "".
                if ("recomVideoPreview".equals(action)) {
                    key2 = "1";
                    if (params.containsKey("momentId")) {
                        key3 = params.get("momentId");
                    }
                } else if ("interweb".equals(action)) {
                    key2 = "3";
                    if (params.containsKey("targetUrl")) {
                        key3 = params.get("targetUrl");
                    }
                } else if ("record".equals(action)) {
                    key2 = "4";
                    if (params.containsKey("materialId")) {
                        key3 = params.get("materialId");
                    }
                } else if ("domake".equals(action)) {
                    key2 = "2";
                    if (params.containsKey("bid")) {
                        key3 = params.get("bid");
                    }
                } else if ("toContentTab".equals(action)) {
                    key2 = "5";
                } else if ("clist".equals(action)) {
                    key2 = "6";
                    if (params.containsKey("cid")) {
                        key3 = params.get("cid");
                    }
                } else if ("musicChallenge".equals(action)) {
                    key2 = "7";
                    if (params.containsKey("musicTagId")) {
                        key3 = params.get("musicTagId");
                    }
                } else if ("materialChallenge".equals(action)) {
                    key2 = "8";
                    if (params.containsKey("hashTag")) {
                        key3 = params.get("hashTag");
                    }
                } else if ("toMaterialTab".equals(action)) {
                    key2 = "9";
                }
            }
        } catch (Exception e) {
            b.c(TAG, "reportDeeplinkOpen: " + e.getMessage());
        }

        infoMap.put("key2", key2);
        infoMap.put("key3", key3);
        infoMap.put("key4", key4);

        // Only source 2 adds key5, taken from f_2.c.
        if (from == 2) {
            infoMap.put("key5", f_2.c);
        }

        b.i(TAG, "reportDeeplinkOpen 12201 0002");
        g.r.e.l.i0.b.g().b("12201", "0002", infoMap);
    }

    // 0001:交换链接
    public void reportDeeplinkUri(String url, int from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Log.i(TAG, "reportDeeplinkUri: " + url + "   from: " + from);

        String key1 = url; // 链接
        String key2 = "99"; // 深度链接action
        String key3 = ""; // 标识符
        String key4 = from + ""; // 来源

        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("key1", key1);

        try {
            Map<String, String> params = UrlStringUtils.c(url);
            if (params != null && params.size() > 0) {
                String action = params.get("action");

                if ("recomVideoPreview".equals(action)) {
                    key2 = "1";
                    if (params.containsKey("momentId")) {
                        key3 = params.get("momentId");
                    }
                } else if ("interweb".equals(action)) {
                    key2 = "3";
                    if (params.containsKey("targetUrl")) {
                        key3 = params.get("targetUrl");
                    }
                } else if ("record".equals(action)) {
                    key2 = "4";
                    if (params.containsKey("materialId")) {
                        key3 = params.get("materialId");
                    }
                } else if ("domake".equals(action)) {
                    key2 = "2";
                    if (params.containsKey("bid")) {
                        key3 = params.get("bid");
                    }
                } else if ("toContentTab".equals(action)) {
                    key2 = "5";
                } else if ("clist".equals(action)) {
                    key2 = "6";
                    if (params.containsKey("cid")) {
                        key3 = params.get("cid");
                    }
                } else if ("musicChallenge".equals(action)) {
                    key2 = "7";
                    if (params.containsKey("musicTagId")) {
                        key3 = params.get("musicTagId");
                    }
                } else if ("materialChallenge".equals(action)) {
                    key2 = "8";
                    if (params.containsKey("hashTag")) {
                        key3 = params.get("hashTag");
                    }
                } else if ("toMaterialTab".equals(action)) {
                    key2 = "9";
                }
            }
        } catch (Exception e) {
            b.c(TAG, "reportDeeplinkUri: " + e.getMessage());
        }

        infoMap.put("key2", key2);
        infoMap.put("key3", key3);
        infoMap.put("key4", key4);

        if (from == 2) {
            infoMap.put("key5", f_2.c);
        }
        g.r.e.l.i0.b.g().b("12201", "0001", infoMap);

        Log.i(TAG, "report 12201-0001");
    }

    /**
     * Maps a two-letter action code from a share link to its full action name. Example: "mu"
     * becomes "musicChallenge", while an unknown code such as "clist" is returned unchanged.
     */
    private String getActionValue(String code) {
        switch (code) {
            case "vp":
                return "recomVideoPreview";
            case "tm":
                return "toMainActivity";
            case "mu":
                return "musicChallenge";
            case "ma":
                return "materialChallenge";
        }
        return code;
    }

    // Expands the short query keys of a share link to their full parameter names
    public String resumeShortShareLink(String url) {
        // Empty or null input returns "". Any exception below returns the input as it was, or
        // trimmed if the trim has already run.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            // Short keys are collected first and removed afterwards, so the parameter map is not
            // changed while the loop walks it.
            List<String> shortKeys = new ArrayList<>();
            Map<String, String> longKey2V = new HashMap<>();
            Map<String, String> params = UrlStringUtils.c(url);

            // A null map from UrlStringUtils.c throws at entrySet, and a null value under "a"
            // throws in getActionValue's switch; either way the catch returns the input URL.
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                switch (key) {
                    case "a":
                        shortKeys.add(key);
                        longKey2V.put("action", getActionValue(value));
                        break;
                    case "rd":
                        shortKeys.add((key));
                        longKey2V.put("resId", value);
                        break;
                    case "pd":
                        shortKeys.add(key);
                        longKey2V.put("playid", value);
                        break;
                    case "bd":
                        shortKeys.add((key));
                        longKey2V.put("biugoid", value);
                        break;
                    case "vd":
                        shortKeys.add((key));
                        longKey2V.put("momentId", value);
                        break;
                    case "c":
                        shortKeys.add(key);
                        longKey2V.put("country", value);
                        break;
                    case "h":
                        shortKeys.add(key);
                        longKey2V.put("hashTag", value);
                        break;
                    case "md":
                        shortKeys.add(key);
                        longKey2V.put("musicTagId", value);
                        break;
                }
            }

            // With no recognised short key, the input comes back untouched, without trimming or
            // re-encoding.
            if (shortKeys.size() == 0 && longKey2V.size() == 0) {
                return url;
            }

            for (int i = 0; i < shortKeys.size(); i++) {
                params.remove(shortKeys.get(i));
            }

            // A long key already in the link is overwritten by the value expanded from its short
            // key.
            params.putAll(longKey2V);

            String resumeUrl = null;
            url = url.trim();
            // Everything after the first "?" is discarded, and the query is rebuilt from params. A
            // link without "?" keeps its whole text as the base, so the expanded parameters are
            // still appended.
            String[] urls = url.split("[?]");
            if (url.length() > 1 && urls.length > 0 && urls[0] != null) {
                resumeUrl = urls[0];
            }

            if (resumeUrl != null) {
                url = buildUrl(resumeUrl, params);
            }

            Log.i(TAG, "resume link: " + url);
        } catch (Exception e) {
            b.d(TAG, "resumeShortShareLink error", e);
        }

        return url;
    }

    /**
     * Needs a non-null Intent. The URI is taken from the Intent first and only then from e_2.c(),
     * and only an accepted URI reaches handleUri.
     */
    public void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }

        int from = 0;
        Uri uri = intent.getData();
        if (uri != null) {
            b.i(TAG, "deep link url = " + uri.toString());
        }

        // The fallback replaces the Intent's URI even when that URI exists but is not accepted,
        // and from then comes from e_2.c().a().
        if (uri == null || !getInstance().isDeeplinkScheme(uri)) {
            uri = e_2.c().b(); // check deferred deep link
            b.i(TAG, "handle defer deep link");
            from = e_2.c().a();
        }

        // The fallback may also return null; then nothing is handled.
        if (uri == null) {
            return;
        }

        // handleUri runs with launchMainIfNeed false, so this path never calls NavigationUtils.
        if (getInstance().isDeeplinkScheme(uri) || getInstance().isDeeplinkScheme(uri)) {
            handleUri(activity, uri, from, false);
        }
    }

    /**
     * Acts only on a URI that isDeeplinkScheme accepts and an Activity that is neither destroyed
     * nor finishing. Steps run in order: report the open, post the tag event, then optionally
     * navigate.
     */
    public void handleUri(Activity activity, Uri uri, int from, boolean launchMainIfNeed) {
        if (uri == null) {
            return;
        }

        b.o(TAG, "uri = " + uri.toString());

        if (getInstance().isDeeplinkScheme(uri)) {
            b.i(TAG, "handleUri:" + uri.toString());
            // A missing or closing Activity stops the method before anything is reported or
            // posted.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) { // activity 已经不存在
                b.i(TAG, "activity invalidate");
                return;
            }
            reportDeeplinkOpen(uri.toString(), from);

            // The tag is read from the full URI string. Only when d1.a(tag) is false is a
            // HandleDeeplinkTagEvent with second argument 0 posted through Sly.
            Map<String, String> params = UrlStringUtils.c(uri.toString());
            if (params != null && params.size() > 0) {
                String tag = params.get("tag");

                if (!d1.a(tag)) {
                    b.i(TAG, "find deeplink tag : " + tag);

                    Sly.Companion.postMessage(new HandleDeeplinkTagEvent(tag, 0));
                }
            }

            // The Activity and the full URI string are passed to NavigationUtils only when the
            // caller asks for it.
            if (launchMainIfNeed) {
                NavigationUtils.INSTANCE.navigation(activity, uri.toString());
            }
        }
    }
}
