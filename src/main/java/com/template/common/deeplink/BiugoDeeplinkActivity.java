/*
 * Trampoline activity that receives a link intent, passes its data URI through a short RxJava
 * stream with a 1.5 s timeout, then routes the link and finishes. The subscriber may write the URI
 * back into the intent, after which doFinally calls handleAccess, which runs processLink. If
 * another main activity is already in the task, processLink posts a Sly message for an app link or
 * deep link; otherwise it starts MainActivity with the link data copied over. App links whose
 * scheme and host match the deeplink constants also clear the clipboard.
 */
package com.template.common.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.template.common.MainActivity;
import com.template.util.IActivityLifecycleService;

import lib.core.app.deeplink.DeeplinkConstants;
import lib.core.app.deeplink.DeeplinkHelper;
import lib.core.util.ApplinkHelper;
import lib.core.util.ClipboardUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.util.RuntimeInfo;

import platform.base.log.api.Logger;

public class BiugoDeeplinkActivity extends FragmentActivity {

    public static String TAG = "BiugoDeeplinkActivityShortLink";

    private void handleAccess() throws Exception {
        Logger.debug(TAG, "deeplink access");
        processLink();
    }

    private void processLink() {

        Logger.info(TAG, "shortlink processLink ");

        boolean isLaunchMainAct = false;
        // Without the lifecycle service, isLaunchMainAct stays false, so the link falls through to
        // starting MainActivity.
        IActivityLifecycleService lifecycleService = Axis.Companion.getService(IActivityLifecycleService.class);
        if (lifecycleService != null) {
            isLaunchMainAct = lifecycleService.existOtherMainActivityInTask(this);
        }
        if (isLaunchMainAct) {
            boolean isTagDeepLink = DeeplinkHelper.getInstance().isDeepLink(getIntent());
            // App links are checked before deep links, so an intent matching both is posted only
            // as HandleApplinkEvent, with isDeferApplink false.
            if (DeeplinkHelper.getInstance().isAppLink(getIntent())) {
                Logger.info(TAG, "app link");
                Sly.Companion.postMessage(new HandleApplinkEvent(getIntent().getData().toString(), false));
                clearClipData(getIntent().getData());
            } else if (isTagDeepLink) {
                Logger.info(TAG, "deep link");
                Sly.Companion.postMessage(new HandleDeepLinkLaunchEvent(getIntent().getData()));
            } else {
                Logger.info(TAG, "no deep link");
            }
        } else {
            Logger.info(TAG, "activity not alive, start main");
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the top instead of
            // stacking a new one. copyLinkData carries the link over from this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ApplinkHelper.copyLinkData(getIntent(), intent);
            startActivity(intent);
        }
        // Runs after either branch, so once routing is done this activity leaves no screen of its
        // own.
        BiugoDeeplinkActivity.this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Without a data URI, no stream starts and no routing happens.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Logger.info(TAG, "onCreate========begin to change");
        // doFinally fires after the subscriber's onNext, so any URI written back by intent.setData
        // is in place before handleAccess reads getIntent(). It also fires on error, or when the
        // timeout disposes the stream, so routing happens either way.
        Observable.just(intent.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    handleAccess();
                })
                .timeout(1500, TimeUnit.MILLISECONDS)
                .subscribe(uri -> {
                    Logger.info(TAG, "observe onnext=" + uri);
                    if (uri != null) {
                        Logger.info(TAG, "shortlink tolong success " + uri);
                        intent.setData(uri);
                    }
                }, throwable ->
                        Logger.error(TAG, "shortlint to long fail" + throwable));
    }

    /**
     * Only a URI whose scheme and host both equal DeeplinkConstants SCHEME and HOST sets the
     * clipboard to an empty string; a null URI is ignored.
     */
    private void clearClipData(Uri deeplink) {
        if (deeplink != null) {
            boolean isEmpty = DeeplinkConstants.SCHEME.equals(deeplink.getScheme())
                    && DeeplinkConstants.HOST.equals(deeplink.getHost());

            if (isEmpty) {
                ClipboardUtils.setText(RuntimeInfo.c, "");
                Logger.info(TAG, "clear clip data");
            }
        }
    }
}
