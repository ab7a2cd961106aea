package hybrid.bridge.api;

import android.app.Activity;

import com.obdelia.webview.api.ActivityHost;

import hybrid.bridge.api.callback.IJSCallback;

/**
 * What a web screen does for its page: the page reaches it through the screen's JS bridge, and
 * the JS API modules get it as their host.
 */
public interface IJsSupportWebApi extends ActivityHost {

    @Override
    default void finishWithResult(int resultCode) {
        Activity activity = getActivity();
        activity.setResult(resultCode);
        activity.finish();
    }

    void hideNavigationBar();

    void doNavigationBack();

    void saveFileToLocal(String base64Data);

    /**
     * @param r the bar as JSON: title, leftItem, rightItem and androidBackBtn objects
     */
    void setNavigationBar(String r, IJSCallback callback);

    void enablePullRefresh(boolean enable);

    void startWebLoad(long time);

    void finishWebLoad(long time);

    void registerCallBack(IJSCallback callback);
}
