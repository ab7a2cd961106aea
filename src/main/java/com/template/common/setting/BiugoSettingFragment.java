/*
 * Builds the settings screen. onCreateView inflates the layout, binds views in initView, wires
 * handlers and observers in setListener, recopies the policy, terms and subscription assets, then
 * starts an asynchronous cache-size calculation. Most rows go through the single onClick, which
 * dispatches by view id to web pages, feedback, rating, sharing, cache clearing, subscription
 * purchase, the debug screen or festival reminders. Services are looked up through Axis at the
 * point of use, and a null lookup usually hides or skips the feature. mCacheSize is shared between
 * the size calculation and clearCache, and a calendar check run off the main thread sets the
 * festival switch.
 */
package com.template.common.setting;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ai.fly.pay.PayService;
import com.ai.fly.settings.SettingService;
import com.ai.fly.settings.festival.IFestivalService;
import com.template.common.R;
import com.template.common.festival.FestivalReminderActivity;
import com.template.share.listener.widget.RateGuideDialog;
import com.template.share.util.OverseaShareFragment;
import com.template.util.RuntimeContext;
import com.template.util.widget.ConfirmDialog;
import com.template.util.widget.dialog.VeLoadingDialog;
import com.yy.mobile.util.VersionUtil;

import base.common.utils.CacheUtils;
import base.common.utils.CommonUtils;
import base.common.utils.FileUtil;
import base.common.utils.LanguageUtils;
import base.common.utils.PermissionUtils2;
import base.common.utils.StatsReporter;
import base.common.utils.thread.TaskExecutor;
import base.common.utils.toast.ToastUtils;
import base.storage.local.pref.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.festival.entity.FestivalItem;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;
import mt.service.web.IWebService;

import platform.core.log.api.Logger;
import platform.core.runtime.permission.request.PermissionRequest;

import tv.athena.core.axis.Axis;

public class BiugoSettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag for the festival visibility messages.
     */
    public static String TAG = "SettingFragment";
    private TextView mTitle;
    private TextView mVersionTv;
    private TextView mCacheSizeTips;
    private ImageView mDebugPanel;

    private ImageView backSetting;
    /**
     * Sentinel-coded size: -1 means no non-negative calculation result has arrived yet, and 0
     * means nothing to clear or already cleared. clearCache reads it to choose between a toast and
     * a real clear.
     */
    private long mCacheSize = -1;
    private ConstraintLayout mFestivalLayout;
    private ImageView mFestivalSwitchIv;
    private View mProView;

    /**
     * Holds the calendar-check subscription created in setListener so onDestroy can release it
     * with the fragment.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static BiugoSettingFragment newInstance() {
        return new BiugoSettingFragment();
    }

    /**
     * Resolves to the app's internal files directory plus "/assets/", so it needs an attached
     * context.
     */
    private String assetFolderPath() {
        return getContext().getFilesDir().getAbsolutePath() + "/assets/";
    }

    /**
     * The target folder is deleted and rebuilt on every call, not only when it is missing, so each
     * view creation refreshes the copies with the current app name.
     */
    private void copyAssetsIfNeeded() {

        String assetFolder = assetFolderPath();

        if (FileUtil.exists(assetFolder)) {
            FileUtil.deleteFile(assetFolder, false);
        }

        AssetManager assets = getContext().getAssets();

        String[] fileList = null;
        try {
            fileList = assets.list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Copy the policy, terms and subscription pages out of assets and fill in the app name
        for (String assetSubFile : fileList) {
            if (assetSubFile.startsWith("policy") || assetSubFile.startsWith("terms") || assetSubFile.startsWith("subscribe")) {
                FileUtil.copyAssetFile(getLifecycleActivity(), assetSubFile, assetFolder);

                // Reads the copied file back, replaces every literal "{app_name}" (the braces are
                // escaped because replaceAll takes a regex) with the app_name string, and writes
                // the result over the same path.
                String strSubFile = FileUtil.readFile(assetFolder + assetSubFile);
                strSubFile = strSubFile.replaceAll("\\{app_name\\}", getString(R.string.app_name));
                FileUtil.writeFile(strSubFile, assetFolder + assetSubFile);
            }
        }
    }

    /**
     * Maps the current language to an asset suffix. Lower-casing comes first, so "PT" gives "pt",
     * while "en" or any code outside the three-entry list gives "default".
     */
    private String getAssetCode() {
        List<String> transferList = Arrays.asList("id", "hi", "pt");
        String assetCode = LanguageUtils.getLanguage().toLowerCase();
        if (transferList.contains(assetCode)) {
            return assetCode;
        }
        return "default";
    }

    /**
     * Request code passed along with the subscription screen launch in onClick.
     */
    private static final int SUB_REQUEST_CODE = 621;
    /**
     * Counts taps on the title and is never reset, so from the 20th tap on every further title tap
     * opens the debug dialog again.
     */
    private int mLogoClickCount = 0;

    private void closeActivity(View view) {
        getLifecycleActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private int touchCount = 0;

    /**
     * A null or empty festival list hides the whole reminder row, and any non-empty list shows it.
     * The list size goes to the log.
     */
    private void updateFestivalVisibility(List<FestivalItem> festivalList) {
        if (festivalList == null || festivalList.isEmpty()) {
            Logger.info(TAG, "festival is empty");
            mFestivalLayout.setVisibility(View.GONE);
        } else {
            Logger.info(TAG, "festival size = " + festivalList.size());
            mFestivalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on initView having run first, since it uses mTitle, mProView, backSetting and the
     * festival views bound there.
     */
    private void setListener(View view) {
        IBillingService service = Axis.Companion.getService(IBillingProxyService.class);
        // The subscribe button is hidden when no billing proxy service exists or the user has
        // already purchased.
        if (service == null || service.isPurchased()) {
            view.findViewById(R.id.subscribe_btn).setVisibility(View.GONE);
        }
        backSetting.setOnClickListener(v -> {
            closeActivity(v);
        });
        view.findViewById(R.id.main_setting_privacy_policy_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_feedback_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_terms_of_service_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_rating_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_share_ll).setOnClickListener(this);
        view.findViewById(R.id.main_setting_clear_cache_ll).setOnClickListener(this);

        mTitle.setOnClickListener(this);
        mProView.setOnClickListener(this);
        // The debug panel stays visible across launches once showDebugDialog has stored this flag.
        boolean showDebug = SpHelper.getBoolean(R.string.pref_key_show_debug, false);
        if (showDebug) {
            showDebugPanel();
        }

        IFestivalService iFestivalService = Axis.Companion.getService(IFestivalService.class);
        if (iFestivalService != null) {
            // Observing with the view lifecycle owner stops delivery when the view is destroyed,
            // so the row is not touched after that.
            iFestivalService.getFestivalLiveData().observe(getViewLifecycleOwner(), single -> {
                updateFestivalVisibility(single);
            });

        }
        mFestivalSwitchIv.setOnClickListener(this);
        mFestivalLayout.setOnClickListener(this);

        // subscribeOn applies to the emitter wherever it is placed, so checkCalendarAccount runs
        // on an IO thread and observeOn delivers the count on the main thread. A missing festival
        // service emits 0, which leaves the switch unselected. Errors are only printed.
        mCompositeDisposable.b(Observable.create((ObservableEmitter<Integer> emitter) -> {
            IFestivalService service1 = Axis.Companion.getService(IFestivalService.class);
            if(service1!=null){
                int status = service1.checkCalendarAccount(RuntimeContext.getContext());
                emitter.onNext(status);
                emitter.onComplete();
            }else{
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((Integer calendarCount) ->
                        updateFestivalSwitchState(calendarCount), Throwable::printStackTrace));

    }

    /**
     * Returns early unless the activity is alive and the fragment manager has not saved state,
     * since showing a fragment after state is saved throws.
     */
    private void shareApp() {
        if (getLifecycleActivity() == null || getLifecycleActivity().isDestroyed() || getLifecycleActivity().isFinishing()) {
            return;
        }
        if (getFragmentManager() == null || getFragmentManager().isStateSaved()) {
            return;
        }
        OverseaShareFragment.launch(getFragmentManager(), "https://play.google.com/store/apps/details?id=com.example.videoapp");
    }

    /**
     * Checks run in a fixed order: activity present, storage permission (request 10087), then the
     * size sentinels. Example: tapping before the calculation returns finds -1 and shows the wait
     * toast, and tapping again after a clear finds 0 and shows the empty-cache toast.
     */
    private void clearCache() {
        if (getLifecycleActivity() == null) {
            return;
        }
        if (!PermissionUtils2.checkPermission(getLifecycleActivity(), 10087)) {
            return;
        }
        if (mCacheSize == 0) {
            ToastUtils.show(R.string.str_empty_cache_tips);
            return;
        }
        if (mCacheSize == -1) {
            ToastUtils.showInfo(getString(R.string.str_wait_for_caculating));
            return;
        }
        CacheUtils.clearCache(getLifecycleActivity(), new CacheUtils.CacheCallback() {

            @Override
            public void onResult(long size) {
                // The result is posted to the UI thread and applied only while the fragment is
                // added. mCacheSize is set to 0 whatever size the callback reports.
                TaskExecutor.runOnUiThread(() -> {
                    if (isAdded()) {
                        mCacheSize = 0;
                        String sizeTips = FileUtil.formatSize(mCacheSize);
                        mCacheSizeTips.setText(sizeTips);
                        ToastUtils.showSuccess(getString(R.string.clear_completed));
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Negative sizes are ignored, so mCacheSize stays -1 and clearCache keeps asking the user to
     * wait. The field is written in the callback itself, but the label is updated on the UI thread
     * after a second isAdded check, because the fragment can detach between the two.
     */
    private void setCacheText() {
        CacheUtils.calculateCacheSize(getLifecycleActivity(), new CacheUtils.CacheCallback() {

            @Override
            public void onResult(long size) {

                if (size < 0) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                mCacheSize = size;
                String sizeTips = FileUtil.formatSize(mCacheSize);
                TaskExecutor.runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    mCacheSizeTips.setText(sizeTips);
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Returns an empty string while detached. Otherwise the displayed version name is formatted
     * into the main_setting_version_code string.
     */
    public String getVersionName() {
        if (getLifecycleActivity() == null) {
            return "";
        }
        VersionUtil.Ver localVer = VersionUtil.getLocalVer(getContext());
        return String.format(getResources().getString(R.string.main_setting_version_code), localVer.aboutDisplayName(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.d();
    }

    /**
     * Binds the views and sets the version text. It must run before setListener. The subscription
     * container is hidden when no billing proxy service is registered.
     */
    public void initView(View view) {
        mVersionTv = view.findViewById(R.id.main_setting_version);
        backSetting = view.findViewById(R.id.setting_back_btn);
        mTitle = view.findViewById(R.id.setting_title);
        mVersionTv.setText(getVersionName());
        mCacheSizeTips = view.findViewById(R.id.main_setting_clear_cache_tips);

        mDebugPanel = view.findViewById(R.id.debug_panel);

        mFestivalLayout = view.findViewById(R.id.festivalReminderRl);
        mFestivalSwitchIv = view.findViewById(R.id.festivalSwitchIv);
        mProView = view.findViewById(R.id.subscribe_container);
        IBillingProxyService service = Axis.Companion.getService(IBillingProxyService.class);
        if (service == null) {
            mProView.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler for every registered row, dispatched by view id. It returns at once when no
     * activity is attached.
     */
    @Override
    public void onClick(View clickedView) {
        if (getLifecycleActivity() == null) {
            return;
        }
        final int clickId = clickedView.getId();
        // Tapping the title 20 times opens the debug unlock dialog
        if (clickId == R.id.setting_title) {
            mLogoClickCount++;
            if (mLogoClickCount >= 20) {
                showDebugDialog();
            }
        }
        // The fast-click throttle comes after the title counting, so rapid title taps still count
        // toward 20 while the other actions are throttled. A title tap matches no branch below.
        if (CommonUtils.isFastClick()) {
            return;
        }
        IWebService iWebService = Axis.Companion.getService(IWebService.class);
        if (clickId == R.id.main_setting_privacy_policy_ll) {
            if (iWebService != null)
                iWebService.gotoWebView(getLifecycleActivity(), "http://api.videoapp.example/index.php?r=web/appPolicy", getString(R.string.privacy_policy));
        } else if (clickId == R.id.main_setting_terms_of_service_ll) {
            if (iWebService != null)
                iWebService.gotoWebView(getLifecycleActivity(), "http://api.videoapp.example/index.php?r=web/appTerms", getString(R.string.terms_of_service));
        } else if (clickId == R.id.main_setting_feedback_ll) {
            SettingService iSettingService = Axis.Companion.getService(SettingService.class);
            if (iSettingService != null)
                iSettingService.gotoFeedback(getLifecycleActivity(), 1, "");
        } else if (clickId == R.id.main_setting_rating_ll) {
            rateApp();
        } else if (clickId == R.id.main_setting_share_ll) {
            shareApp();
        } else if (clickId == R.id.main_setting_clear_cache_ll) {
            clearCache();
        } else if (clickId == R.id.subscribe_container) {
            PayService payService = Axis.Companion.getService(PayService.class);
            if (payService != null) {
                payService.startInAppSubsActivityForResult(requireActivity(), SUB_REQUEST_CODE, -1, -1, null, 10);
            }
        } else if (clickId == R.id.debug_panel) {
            SettingService iSettingService = Axis.Companion.getService(SettingService.class);
            iSettingService.gotoDebugActivity(getLifecycleActivity());
        } else if (clickId == R.id.festivalSwitchIv) {
            // Both calendar permissions are requested. Granting toggles the reminder, and denial
            // shows a dialog that leads to the app's system settings.
            PermissionRequest.with(getLifecycleActivity(), Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                    .onGranted((List<String> permissions) -> {
                        toggleFestivalReminder(permissions);
                    })
                    .onDenied((List<String> permissions) -> {
                        showCalendarPermissionDialog(permissions);
                    }).start();
        } else if (clickId == R.id.festivalReminderRl) {
            IFestivalService iFestivalService = Axis.Companion.getService(IFestivalService.class);
            if (iFestivalService == null) {
                return;
            }
            // Reads the current LiveData value rather than waiting for an update. Only a non-empty
            // list launches the reminder screen, with one file path per festival in list order.
            List<FestivalItem> festivalList = iFestivalService.getFestivalLiveData().getValue();
            if (festivalList != null && festivalList.size() > 0) {
                ArrayList<String> filePathList = new ArrayList<String>();
                for (FestivalItem single : festivalList) {
                    filePathList.add(single.getPath());
                }
                FestivalReminderActivity.Companion.launch(getContext(), filePathList);
            }
        }
    }

    /**
     * Reports the denial with status "0" (toggleFestivalReminder reports "1") and shows a dialog
     * that cannot be dismissed by touching outside. Confirming opens the app details page.
     */
    private void showCalendarPermissionDialog(List<String> permissions) {
        StatsReporter.BiReporter.report("24000", "0001", "0");
        new ConfirmDialog.Builder().title(getString(R.string.request_calendar_permission)).canceledOnTouchOutside(false)
                .confirmText(getString(R.string.ok)).cancelText(getString(R.string.btn_cancel)).confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
            @Override
            public void onConfirm() {
                gotoPermissionSettingPage(getContext());
            }
        }).build().show(getLifecycleActivity(), "request calendar permission dialog");
    }

    /**
     * Any failure to start the settings screen is printed and swallowed, so the user simply stays
     * on this screen.
     */
    private void gotoPermissionSettingPage(Context context) {
        try {
            context.startActivity(getAppDetailSettingIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets this package's system details page. NEW_TASK lets the intent start from a context
     * that is not an activity.
     */
    private Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return localIntent;
    }

    /**
     * Flips the switch first and then passes the new state to the service, so the stored flag
     * always matches the icon. A loading dialog that cannot be dismissed by touching outside stays
     * up until the add or remove callback hides it. Without the festival service nothing changes.
     */
    private void toggleFestivalReminder(List<String> permissions) {
        StatsReporter.BiReporter.report("24000", "0001", "1");
        IFestivalService iFestivalService = Axis.Companion.getService(IFestivalService.class);
        if (iFestivalService != null) {
            mFestivalSwitchIv.setSelected(!mFestivalSwitchIv.isSelected());
            iFestivalService.setIndiaFestivalReminderOpen(mFestivalSwitchIv.isSelected());
            final VeLoadingDialog dialog = new VeLoadingDialog();
            dialog.setCancelOutsize(false);
            dialog.show(this, "festival dialog");
            if (mFestivalSwitchIv.isSelected()) {
                iFestivalService.addIndiaFestival(RuntimeContext.getContext(), () -> {
                    dialog.hide();
                });
            } else {
                iFestivalService.removeIndiaFestival(RuntimeContext.getContext(), () -> {
                    dialog.hide();
                });
            }
        }
    }

    /**
     * Any calendar count above zero selects the switch, and null or zero leaves it unselected.
     */
    private void updateFestivalSwitchState(Integer calendarCount) throws Exception {
        mFestivalSwitchIv.setSelected(calendarCount != null && calendarCount > 0);
    }

    /**
     * Returns when the host activity is finishing. requireActivity throws if the fragment is
     * detached.
     */
    private void rateApp() {
        if (requireActivity().isFinishing()) {
            return;
        }
        RateGuideDialog dialog = new RateGuideDialog();
        dialog.show(getFragmentManager(), "rate dialog");
    }

    /**
     * Shows a text-entry dialog. Only an exact match with the fixed unlock string reveals the
     * panel and stores the flag that setListener reads on later launches.
     */
    private void showDebugDialog() {
        if (getLifecycleActivity() == null) {
            return;
        }
        final EditText q = new EditText(getLifecycleActivity());
        new AlertDialog.Builder(getLifecycleActivity()).setTitle("\u8bf7\u5199\u4e0b\u4f60\u7684\u5fc3\u91cc\u8bdd\uff1a").setView(q)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (q == null) {
                            return;
                        }
                        if (q.getText().toString().equals("DEBUG_UNLOCK_CODE")) {
                            showDebugPanel();
                            SpHelper.putBoolean(R.string.pref_key_show_debug, true);
                        }
                    }
                }).setNegativeButton("\u53d6\u6d88", null).create().show();
    }

    /**
     * A click on the panel goes to onClick's debug_panel branch. The long-click handler returns
     * false, so long presses are not consumed.
     */
    private void showDebugPanel() {
        mDebugPanel.setVisibility(View.VISIBLE);
        mDebugPanel.setOnClickListener(this);
        mDebugPanel.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });
    }

    /**
     * Order matters: views are bound before listeners use them, and the asset copy and cache
     * calculation start only after the view tree exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_setting_fragment, container, false);
        initView(root);
        setListener(root);
        copyAssetsIfNeeded();
        setCacheText();
        return root;
    }


}
