/*
 * Builds and drives the settings screen. onCreateView inflates the layout, then runs initView,
 * setupListeners, prepareWebAssets and loadCacheSize in that order; setupListeners reads fields
 * that initView assigns, so the order must hold. One onClick dispatches by view id to local policy
 * pages, feedback, rating, sharing, cache clearing, subscription, a debug screen and festival
 * calendar reminders. cacheSize links the asynchronous size query to clearCache, with -1 meaning
 * the size is not yet known. The disposables container holds the calendar-account check that
 * setupListeners starts and is handled again in onDestroy.
 */
package com.template.common.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import framework.base.permission.request.PermissionRequester;

import com.ai.fly.settings.festival.IFestivalService;
import com.template.common.R;
import com.template.common.festival.FestivalReminderActivity;
import com.template.share.listener.widget.RateGuideDialog;
import com.template.share.util.OverseaShareFragment;
import com.template.util.AppCacheManager;
import com.template.util.CommonUtils;
import com.template.util.DeviceUtils;
import com.template.util.FileUtil;
import com.template.util.HiidoReporter;
import com.template.util.PermissionCheckUtil;
import com.template.util.RuntimeContext;
import com.template.util.VersionUtil;
import com.template.util.thread.TaskExecutor;
import com.template.util.toast.NorToast;
import com.template.util.widget.ConfirmDialog;
import com.template.util.widget.dialog.VeLoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import framework.base.service.locator.ServiceLocator;
import framework.base.log.api.Logger;

import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IBillingProxyService;
import mt.service.feedback.IFeedbackService;
import mt.service.festival.Festival;
import mt.service.web.IWebService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Serves as the click listener for every settings row and for the festival switch; the back button
 * alone uses its own lambda.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    public static String logTag = "SettingFragment";

    public TextView versionView;
    public ImageView backButton;
    public TextView titleView;

    public View subscribeContainer;

    public ImageView debugPanel;
    /**
     * festival
     */
    public ConstraintLayout festivalReminderLayout;
    public ImageView festivalSwitch;

    /**
     * Created in the constructor, so it exists before any view is built and lasts across view
     * recreation for the life of the fragment instance.
     */
    public CompositeDisposable disposables;

    /**
     * cache
     */
    public long cacheSize = -1;

    public TextView cacheSizeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(R.layout.main_setting_fragment, container, false);
        initView(view);
        setupListeners(view);
        // Runs on every view creation, so the local HTML copies are rebuilt before the policy or
        // terms rows can be tapped.
        prepareWebAssets();
        loadCacheSize();
        return view;
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    public SettingFragment() {
        // Built once per instance, not per view, so every subscription added from setupListeners
        // goes into the same container.
        disposables = new CompositeDisposable();
    }


    @Override
    public void onDestroy() {
        // The container is handled in onDestroy rather than onDestroyView, which ties the
        // calendar-check subscription to the fragment's lifetime.
        super.onDestroy();
        disposables.do__6();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public String getVersionText() {
        // Returns an empty label while detached, so initView never calls getResources without a
        // host.
        if (getActivity() == null) {
            return "";
        }
        VersionUtil.Ver localVer = VersionUtil.getLocalVer(getContext());
        return String.format(getResources().getString(R.string.main_setting_version_code), localVer.aboutDisplayName(getContext()));
    }

    public final void showRateDialog() {
        new RateGuideDialog().show(getFragmentManager(), "rate dialog");
    }

    /**
     * Queries the cache size asynchronously. A negative result or the no-permission callback
     * leaves cacheSize at -1, and clearCache then keeps showing the still-calculating toast.
     */
    public final void loadCacheSize() {
        AppCacheManager.asynGetCacheSize(getActivity(), new AppCacheManager.CacheHandleListener() {
            @Override
            public void onHandleCacheComplete(long allCacheSize) {
                if (allCacheSize < 0) {
                    return;
                }

                // Checked before storing the size and again on the UI thread, because the fragment
                // can be removed between the background callback and the posted UI task.
                if (!isAdded()) {
                    return;
                }
                cacheSize = allCacheSize;
                final String cacheText = FileUtil.formatFileSize(cacheSize);
                // The listener may be called off the main thread, so the TextView update is posted
                // to the UI thread.
                TaskExecutor.runInUIThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    cacheSizeView.setText(cacheText);
                });
            }

            @Override
            public void onHandleCacheNoPermission() {

            }
        });
    }

    public final void shareApp() {
        // Returns early when the host is gone or finishing, or when the fragment manager is
        // missing or its state is already saved. Showing fragment UI after state is saved would
        // fail.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (getFragmentManager() == null || getFragmentManager().isStateSaved()) {
            return;
        }
        OverseaShareFragment.share(getFragmentManager(), "https://play.google.com/store/apps/details?id=com.example.app");
    }

    public void initView(View view) {
        versionView = view.findViewById(R.id.main_setting_version);
        backButton = view.findViewById(R.id.setting_back_btn);
        titleView = view.findViewById(R.id.setting_title);
        versionView.setText(getVersionText());
        cacheSizeView = view.findViewById(R.id.main_setting_clear_cache_tips);
        debugPanel = view.findViewById(R.id.debug_panel);

        // festival reminder
        festivalReminderLayout = view.findViewById(R.id.festivalReminderRl);
        festivalSwitch = view.findViewById(R.id.festivalSwitchIv);
        subscribeContainer = view.findViewById(R.id.subscribe_container);
        // With no billing service registered, the whole subscription row is hidden. setupListeners
        // also hides the inner subscribe button once a purchase exists.
        IBillingProxyService iBillingService = ServiceLocator.Companion.get(IBillingProxyService.class);
        if (iBillingService == null) {
            subscribeContainer.setVisibility(View.GONE);
        }
    }

    public final String getAssetsDir() {
        // Always ends in a slash, so callers append bare file names. prepareWebAssets fills this
        // directory and onClick builds file URLs from it.
        return getContext().getFilesDir().getAbsolutePath() + "/assets/";
    }

    @Override
    public void onClick(View v) {
         // Ignores clicks while detached and rapid repeat taps before looking up any service.
         if(getActivity() == null)return;
        if (CommonUtils.isFastDoubleClick()) return;
        int i = v.getId();
        IWebService webService = ServiceLocator.Companion.get(IWebService.class);
        if (i == R.id.main_setting_privacy_policy_ll) {
            if (webService != null) {
                webService.gotoWebView(getActivity(), "file://" + getAssetsDir() + "policy-" + getSupportedLanguage() + ".htm", getString(R.string.privacy_policy));
            }
        } else if (i == R.id.main_setting_terms_of_service_ll) {
            if (webService != null) {
                webService.gotoWebView(getActivity(), "file://" + getAssetsDir() + "terms-" + getSupportedLanguage() + ".htm", getString(R.string.terms_of_service));
            }
        } else if (i == R.id.main_setting_feedback_ll) {
            IFeedbackService feedbackService = ServiceLocator.Companion.get(IFeedbackService.class);
            if (feedbackService != null) {
                feedbackService.toFeedbackActivity(getActivity());
            }
        } else if (i == R.id.main_setting_rating_ll) {
            showRateDialog();
        } else if (i == R.id.main_setting_share_ll) {
            shareApp();
        } else if (i == R.id.main_setting_clear_cache_ll) {
            clearCache();
        } else if (i == R.id.subscribe_container) {
            IBillingProxyService iBillingService = ServiceLocator.Companion.get(IBillingProxyService.class);
            if (iBillingService != null) {
                iBillingService.gotoSubActivity(getContext(), new BillingIntentBuilder().setFrom("10").setAdFrom("").build());
            }
        } else if (i == R.id.debug_panel) {
            DebugActivity.Companion.start(getActivity());
        } else if (i == R.id.festivalSwitchIv) {
            // Asks for both calendar permissions together. onGranted toggles the reminder,
            // onDenied offers the settings dialog, and start() launches the request.
            PermissionRequester.Companion.request(getActivity(), Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR)
                    .onGranted(permissions -> {
                        // The granted path reports "1" as its last argument, and the denied path
                        // below reports "0".
                        HiidoReporter.INSTANCE.report("24000", "0001", "1");
                        IFestivalService iFestivalService = ServiceLocator.Companion.get(IFestivalService.class);
                        if (iFestivalService != null) {
                            // Flips the switch first, then passes its new state on. That selection
                            // state alone decides whether festivals are added or removed below.
                            festivalSwitch.setSelected(!festivalSwitch.isSelected());
                            iFestivalService.setIndiaFestivalReminderOpen(festivalSwitch.isSelected());
                            // The loading dialog cannot be dismissed by an outside touch. It stays
                            // until the service calls the hide callback passed to add or remove.
                            VeLoadingDialog dialog = new VeLoadingDialog();
                            dialog.setCancelOutsize(false);
                            dialog.show(this, "festival dialog");
                            if (festivalSwitch.isSelected()) {
                                iFestivalService.addIndiaFestival(RuntimeContext.getApplicationContext(), dialog::hide);
                            } else {
                                iFestivalService.removeIndiaFestival(RuntimeContext.getApplicationContext(), dialog::hide);
                            }
                        }

                    })
                    .onDenied(permissions -> {
                        HiidoReporter.INSTANCE.report("24000", "0001", "0");
                        ConfirmDialog dialog = new ConfirmDialog.Builder()
                                .title(getString(R.string.request_calendar_permission))
                                .canceledOnTouchOutside(false)
                                .confirmText(getString(R.string.ok))
                                .cancelText(getString(R.string.btn_cancel))
                                .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Sends the user to this app's system details page, where
                                        // the calendar permission can be granted by hand.
                                        openAppSettings(getContext());
                                    }
                                }).build();
                        dialog.show(getActivity(), "request calendar permission dialog");
                    }).start();
        } else if (i == R.id.festivalReminderRl) {
            IFestivalService iFestivalService = ServiceLocator.Companion.get(IFestivalService.class);
            if (iFestivalService == null) return;
            // Reads the current LiveData value only. If nothing has loaded yet or the list is
            // empty, the tap does nothing.
            List<Festival> festivals = iFestivalService.getFestivalLiveData().getValue();
            if (festivals != null && festivals.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (Festival festival : festivals) {
                    list.add(festival.getName());
                }
                // Only festival names are passed to the reminder screen, in the service's list
                // order.
                FestivalReminderActivity.Companion.start(getContext(), list);
            }

        }
    }

    @NonNull
    public final String getSupportedLanguage() {
        // Only these three codes have localized pages. The system language is lowercased before
        // matching, so "PT" gives "pt", while "en" gives "default".
        String[] indonesiaArray = {"id", "hi", "pt"};
        List<String> temp = Arrays.asList(indonesiaArray);
        String systemLanguage = DeviceUtils.getSystemLanguage().toLowerCase();
        if (temp.contains(systemLanguage)) {
            return systemLanguage;
        }
        return "default";
    }

    public final void clearCache() {
        if (getActivity() == null) {
            return;
        }
        // If the storage permission check fails, the method stops. The number passed is the
        // request code that check receives.
        if (!PermissionCheckUtil.checkSdPermission(getActivity(), 10087)) {
            return;
        }
        // Only a known positive size goes on to clearing. A size of 0 shows the empty-cache error,
        // and -1 means loadCacheSize has not reported yet.
        if (cacheSize == 0) {
            NorToast.error(R.string.str_empty_cache_tips);
            return;
        } else if (cacheSize == -1) {
            NorToast.text(getString(R.string.str_wait_for_caculating));
            return;
        }
        AppCacheManager.asynClearCache(getActivity(), new AppCacheManager.CacheHandleListener() {
            @Override
            public void onHandleCacheComplete(long allCacheSize) {
                // The reported size is ignored. After clearing, cacheSize is set to 0, so a second
                // tap shows the empty-cache toast rather than clearing again.
                TaskExecutor.runInUIThread(() -> {
                    if (isAdded()) {
                        cacheSize = 0;
                        final String cacheSizeInfo = FileUtil.formatFileSize(cacheSize);
                        cacheSizeView.setText(cacheSizeInfo);
                        NorToast.success(getString(R.string.clear_completed));
                    }
                });
            }

            @Override
            public void onHandleCacheNoPermission() {
            }
        });
    }

    /**
     * Rebuilds the local HTML copies. It removes the old assets directory, then takes every
     * top-level asset whose name starts with policy, terms or subscribe, copies it, and rewrites
     * it with the real app name.
     */
    public final void prepareWebAssets() {
        String assetsPath = getAssetsDir();
        if (FileUtil.checkIfFileExists(assetsPath)) {
            FileUtil.deleteDirWithFileSync(assetsPath, false);
        }
        AssetManager assets = getContext().getAssets();
        String[] list = null;
        try {
            // An empty path lists the root of the APK assets folder, which is where this method
            // looks for the prefixed files.
            list = assets.list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String fileName : list) {
            if (fileName.startsWith("policy") || fileName.startsWith("terms") || fileName.startsWith("subscribe")) {
                FileUtil.copyAssets(getActivity(), fileName, assetsPath);
                String fileContent = FileUtil.readFile(assetsPath + fileName);
                // The braces are escaped because they are regex syntax. Each literal {app_name},
                // as in "Welcome to {app_name}", becomes the app_name string.
                fileContent = fileContent.replaceAll("\\{app_name\\}", getString(R.string.app_name));
                FileUtil.writeStringToFile(fileContent, assetsPath + fileName);
            }
        }
    }

    public final void setupListeners(View view) {
        IBillingProxyService billingService = ServiceLocator.Companion.get(IBillingProxyService.class);
        // Hides the subscribe button when no billing service exists or the user has already
        // purchased. The row's own visibility is handled in initView.
        if (billingService == null || billingService.isPurchased()) {
            view.findViewById(R.id.subscribe_btn).setVisibility(View.GONE);
        }
        backButton.setOnClickListener(view1 -> getActivity().finish());
        view.findViewById(R.id.main_setting_privacy_policy_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_feedback_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_terms_of_service_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_rating_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_share_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_clear_cache_ll).setOnClickListener(this);
        // subscribeContainer, festivalSwitch and festivalReminderLayout come from initView, which
        // must run first.
        subscribeContainer.setOnClickListener(this);

        IFestivalService iFestivalService = ServiceLocator.Companion.get(IFestivalService.class);
        if (iFestivalService != null) {
            //festival
            iFestivalService.getFestivalLiveData().observe(this, festivals -> {
                if (festivals == null || festivals.isEmpty()) {
                    Logger.d(logTag, "festival is empty");
                    festivalReminderLayout.setVisibility(View.GONE);
                } else {
                    Logger.d(logTag, "festival size = " + festivals.size());
                    festivalReminderLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        festivalSwitch.setOnClickListener(this);
        festivalReminderLayout.setOnClickListener(this);
        // Emits one value and completes: the calendar account check result, or 0 when no festival
        // service exists. The switch starts selected only for a result above 0.
        disposables.if__4(Observable
                .<Integer>create(emitter -> {
                    IFestivalService service = ServiceLocator.Companion.get(IFestivalService.class);
                    if (service != null) {
                        emitter.onNext(service.checkCalendarAccount(RuntimeContext.getApplicationContext()));
                        emitter.onComplete();
                    } else {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.if__4())
                .subscribe(integer -> festivalSwitch.setSelected(integer != null && integer > 0)
                        , Throwable::printStackTrace));

    }

    public final Intent buildAppSettingsIntent(Context context) {
        // Opens this package's app details page through a "package:<name>" URI. NEW_TASK lets the
        // intent start from any Context, not only an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public final void openAppSettings(Context context) {
        try {
            // Any failure to start the settings screen is caught and printed, so the confirm
            // button never crashes the app.
            context.startActivity(buildAppSettingsIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
