/*
 * Gives a JS API module control of the screen that hosts its page: the activity, the navigation
 * bar and back button, pull-to-refresh, a progress dialog, page navigation, saving a file, and
 * marks for when loading starts and finishes. Methods that take a params string and an IJSCallback
 * receive the page's raw arguments together with a way to answer it.
 */
package mt.service.web;

import android.app.Activity;

/**
 * What the web screen offers the page's JS API modules.
 */
public interface IJsSupportWebApi {
    Activity getActivity();

    void setNavigationBarTitle(String title);

    void doNavigationBack();

    void enablePullRefresh(boolean enabled);

    void hideNavigationBar();

    void navigationTo(String url);

    void registerCallBack(IJsApiModule.IJSCallback callback);

    void saveFileToLocal(String filePath);

    void setNavigationBar(String params, IJsApiModule.IJSCallback callback);

    void setNavigationRightButton(String params, IJsApiModule.IJSCallback callback);

    void onShortCutPayDialog(String params, IJsApiModule.IJSCallback callback);

    void hideBackBtn();

    void showBackBtn();

    void showNobleRightButtonMore();

    void hideNobleRightButtonMore();

    void showProgressDialog(String progressText, boolean cancel, int displayMode);

    void hideProgressDialog();

    void startWebLoad(long startTime);

    void finishWebLoad(long endTime);

    void setNavigationBarAppearance(String params, IJsApiModule.IJSCallback callback);

    void setTitleWithBackground(String params, IJsApiModule.IJSCallback callback);
}
