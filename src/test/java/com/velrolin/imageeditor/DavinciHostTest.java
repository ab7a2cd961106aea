/*
 * Tests the host side of the Davinci image editor: the ad hook that unlocks locked backgrounds,
 * the statistics bridge, the loading dialog factory, the editor API client and the image picker.
 * Test doubles are dynamic proxies. Some go into AxisCenter's private service map through
 * reflection; the ad service goes into AdServiceFactory's private field. tearDown removes them and
 * restores the no-fill ad service, because both registries are static and survive from one test to
 * the next. Each test picks the implementations it drives, either by launching the editor through
 * DavinciLauncher or by passing a DavinciOption to EditorServices.configure.
 */
package com.velrolin.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ad.admob.GpAdIdConfig;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.pay.PayService;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.NoFillAdService;
import com.dralavo.ad.reward.RewardAdListener;
import com.dralavo.ad.reward.RewardAdService;
import com.ai.fly.commopt.PhpStatisticsService;
import com.dralavo.davinci.ActivityHook;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DialogProvider;
import com.dralavo.davinci.FragmentNavigator;
import com.dralavo.davinci.editor.DavinciEditorActivity;
import com.dralavo.davinci.editor.EditorServices;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.resourceselector.resource.ResourceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import tv.athena.core.axis.AxisCenter;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class DavinciHostTest {

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> axis() throws Exception {
        // mCenter is a static field, so it is read with a null receiver; the map returned is the
        // live registry that Axis lookups use.
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        return (Map<Class<?>, Object>) center.get(null);
    }

    @After
    public void tearDown() throws Exception {
        // Clears every service a test may have put in, so later tests fall back to whatever the
        // registry resolves by default.
        axis().remove(PhpStatisticsService.class);
        axis().remove(CommonService.class);
        axis().remove(PayService.class);
        adService(null);
    }

    private static void adService(Object service) throws Exception {
        Field field = AdServiceFactory.class.getDeclaredField("service");
        field.setAccessible(true);
        // Writes into the factory's singleton; passing null clears any proxy left by an earlier
        // test.
        field.set(AdServiceFactory.Companion.getInstance(), service);
        // The service class is switched to match, so that with no proxy installed the factory
        // falls back to NoFillAdService.
        AdServiceFactory.Companion.getInstance().setServiceClass(service == null ? NoFillAdService.class : AdService.class);
    }

    private static void member(boolean member) throws Exception {
        // The proxy answers isMember with the given flag and returns null for every other method,
        // so only membership checks are meaningful.
        AxisTestServices.put(PayService.class, Proxy.newProxyInstance(PayService.class.getClassLoader(),
                new Class[]{PayService.class}, (proxy, method, args) -> "isMember".equals(method.getName()) ? member : null));
    }

    @Test
    public void lockedBackgroundWaitsForTheRewardOfTheShownAd() throws Exception {
        // Launching the editor configures EditorServices with the host implementations, which
        // getAd then returns.
        imageeditor.davinci.DavinciLauncher.launchEditor(RuntimeEnvironment.getApplication(), new Intent());
        ActivityHook ad = EditorServices.getAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] unlocked = {0};
        // A member skips the ad, so the unlock callback runs at once and the count becomes 1.
        member(true);
        ad.onAttachWithCallback(activity, () -> {
            unlocked[0]++;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(1, unlocked[0]);

        // A non-member waits behind a loading dialog for the ad the test's ad service fills.
        RewardAdListener[] listener = new RewardAdListener[1];
        List<String> shown = new ArrayList<>();
        // The proxy keeps the listener passed as the second argument of setListener and records
        // each ad id given to showAd. isAdReady answers false, so the hook has to wait for
        // onAdLoaded instead of showing straight away.
        RewardAdService rewards = (RewardAdService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RewardAdService.class}, (proxy, method, args) -> {
                    if ("setListener".equals(method.getName())) listener[0] = (RewardAdListener) args[1];
                    if ("showAd".equals(method.getName())) shown.add((String) args[1]);
                    return "isAdReady".equals(method.getName()) ? false : null;
                });
        // The ad service proxy hands out only this reward service; every other method returns
        // null.
        adService(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdService.class},
                (proxy, method, args) -> "rewardAdService".equals(method.getName()) ? rewards : null));
        member(false);
        ad.onAttachWithCallback(activity, () -> {
            unlocked[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // For a non-member, the latest dialog is the loading dialog shown while the ad is awaited.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The hook requests the magic picture lock rewarded ad id, so every listener call here
        // carries that id.
        String adId = GpAdIdConfig.INSTANCE.getAdmobIds().getMagicPictureLockRewardedAdId();
        // A load for the awaited id closes the loading dialog and shows the ad exactly once.
        listener[0].onAdLoaded(adId);
        assertFalse(loading.isShowing());
        assertEquals(List.of(adId), shown);
        // Closed without a reward: nothing unlocks; the next ad's reward does.
        listener[0].onAdShown(adId);
        listener[0].onAdClosed(adId);
        assertEquals(1, unlocked[0]);
        // A second load after the ad was already shown does not show another ad; shown still holds
        // one id. The reward reported afterwards still reaches the callback, which raises the
        // count to 2.
        listener[0].onAdLoaded(adId);
        assertEquals(List.of(adId), shown);
        listener[0].onAdShown(adId);
        listener[0].onRewarded(adId, "coin", "1");
        listener[0].onAdClosed(adId);
        assertEquals(2, unlocked[0]);
    }

    @Test
    public void lockedBackgroundStaysLockedWhenTheAppsAdServiceFillsNoRewardedAd() throws Exception {
        // No ad service proxy is installed in this test, so the factory's own service is used.
        imageeditor.davinci.DavinciLauncher.launchEditor(RuntimeEnvironment.getApplication(), new Intent());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] unlocked = {0};
        member(false);
        EditorServices.getAd().onAttachWithCallback(activity, () -> {
            unlocked[0]++;
            return kotlin.Unit.INSTANCE;
        });
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Idling the main looper lets the no-fill result arrive. The dialog then closes, the
        // load_failed toast appears, and nothing is unlocked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, unlocked[0]);
    }

    @Test
    public void editCompleteReportsOnlyNumericBackgroundAndStickerIds() throws Exception {
        List<String> events = new ArrayList<>();
        // Each call is logged as its first argument, then "=", then its second, so the list shows
        // each event name with its parameter map.
        axis().put(PhpStatisticsService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PhpStatisticsService.class}, (proxy, method, args) -> {
                    events.add(args[0] + "=" + args[1]);
                    return null;
                }));
        DavinciOption option = new DavinciOption();
        option.setStatisticClass(StatisticImpl.class);
        EditorServices.configure(option);

        // Only DavinciEditCompleteClick is reported. Its first label goes to ImageEditorBgUse and
        // its second to ImageEditorStickerUse, and each only when it is numeric. So "12" is
        // reported while "sticker" and the empty label are dropped, "7" is reported, and
        // DavinciBgClick yields nothing.
        EditorServices.getStatistic().onEventWithLabel("DavinciEditCompleteClick", "12", "sticker");
        EditorServices.getStatistic().onEventWithLabel("DavinciEditCompleteClick", "", "7");
        EditorServices.getStatistic().onEventWithLabel("DavinciBgClick", "3", "4");
        assertEquals("[ImageEditorBgUse={id=12}, ImageEditorStickerUse={id=7}]", events.toString());
    }

    @Test
    public void loadingDialogShowsItsMessageAndImageSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DavinciOption option = new DavinciOption();
        option.setDialogFactory(DavinciDialogFactory.class);
        EditorServices.configure(option);

        DialogProvider.LoadingHandle handle = EditorServices.getDialogFactory().createLoading(activity);
        // A message and an image resource are passed; the null third argument is accepted.
        handle.show("Saving", android.R.drawable.ic_menu_add, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.messageTv);
        assertEquals("Saving", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // The progress image width is 135 dp converted by the display density and truncated to an
        // int; at density 1.5 that is 202 pixels.
        assertEquals((int) (135 * density), dialog.findViewById(R.id.progressIv).getLayoutParams().width);

        handle.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogDismissedBeforeItWasShownClosesQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DavinciOption option = new DavinciOption();
        option.setDialogFactory(DavinciDialogFactory.class);
        EditorServices.configure(option);

        DialogProvider.LoadingHandle handle = EditorServices.getDialogFactory().createLoading(activity);
        // Dismissing a handle that never showed must not throw, and the same handle must still
        // show afterwards.
        handle.dismiss();
        handle.show("Saving", android.R.drawable.ic_menu_add, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editorApiAsksForPagesOfTheChosenCategory() throws Exception {
        // Every CommonService method returns this plain client, which the editor API client is
        // expected to build its calls on.
        OkHttpClient client = new OkHttpClient();
        axis().put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> client));
        DavinciOption option = new DavinciOption();
        option.setDavinciService(EditorApiClient.class);
        EditorServices.configure(option);

        // request() builds the HTTP request without executing it, so the query can be inspected
        // with no network use.
        HttpUrl url = EditorServices.getService().getBackgrounds("5", 2).request().url();
        // Background pages are expected to carry the route in r, the data type bg_pic, the
        // category in type and the page number in page; sticker pages differ only in data_type.
        assertEquals("umake/UmakePicSource", url.queryParameter("r"));
        assertEquals("bg_pic", url.queryParameter("data_type"));
        assertEquals("5", url.queryParameter("type"));
        assertEquals("2", url.queryParameter("page"));
        assertEquals("sticker", EditorServices.getService().getStickers("5", 1).request().url()
                .queryParameter("data_type"));
    }

    @Test
    public void hostLauncherOpensTheEditorWhosePickerOpensTheSelector() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        imageeditor.davinci.DavinciLauncher.launchEditor(app, new Intent("test.EDIT_RESULT"));
        // The launcher starts the Davinci editor activity on the application.
        assertEquals(DavinciEditorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the segment screen asks the host's picker for one picture
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "segment").commitNow();
        FragmentNavigator picker = EditorServices.getImagePicker();
        // The last argument, 9, is the request code later passed to getResultPath. The selector it
        // opens is expected to use type 1, four columns and single select.
        picker.navigateBack(fragment, 1, false, 1, false, 0f, 9);
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResourceSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ResourceConfig config = (ResourceConfig) selector.getSerializableExtra("config");
        assertEquals(1, config.getType());
        assertEquals(4, config.getSpanCount());
        assertFalse(config.isMultiSelect());

        ArrayList<LocalResource> picked = new ArrayList<>();
        // The selector result is a list of local resources; on RESULT_OK the picker returns the
        // first one's path, and on a cancel it returns null even with the same data.
        picked.add(LocalResource.createImageTypeLocalResource(new File("/sdcard/a.png")));
        Intent data = new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked);
        assertEquals("/sdcard/a.png", picker.getResultPath(9, Activity.RESULT_OK, data));
        assertNull(picker.getResultPath(9, Activity.RESULT_CANCELED, data));
    }
}
