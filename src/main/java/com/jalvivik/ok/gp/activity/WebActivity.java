/*
 * Full-screen activity that shows one placement's web content, chosen by the PlacementId extra, in
 * a PlacementWebView inside a FrameLayout. onCreate only reads the extras and the placement
 * config; the web view is created or taken from WebPreloader in onStart, after which content
 * loads, the view is attached and an open event is reported by product type. Back, pause and
 * resume are forwarded to the page as wv.* events, and canExit decides whether back may leave.
 * Load errors swap the web view for a failure layout, and open failures go to AdCallbackDispatcher
 * with codes 302, 402 or 602.
 */
package com.jalvivik.ok.gp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvivik.ok.gp.R;
import com.jalvivik.ok.gp.code.FloatingButton;
import com.jalvivik.ok.gp.code.InitCallback;
import com.jalvivik.ok.gp.code.PlatformBridge;
import com.jalvivik.ok.gp.code.SpinLog;
import com.jalvivik.ok.gp.model.SpinResponse;
import com.jalvivik.ok.gp.utils.AdCallbackDispatcher;
import com.jalvivik.ok.gp.utils.DeviceUtil;
import com.jalvivik.ok.gp.utils.Error;
import com.jalvivik.ok.gp.utils.IntentHelper;
import com.jalvivik.ok.gp.utils.PermissionUtil;
import com.jalvivik.ok.gp.utils.SpinEnvironment;
import com.jalvivik.ok.gp.utils.UsageStatsUtils;
import com.jalvivik.ok.gp.web.PlacementWebView;
import com.jalvivik.ok.gp.web.WebInteractionListener;
import com.jalvivik.ok.gp.web.WebPreloader;
import com.jalvivik.ok.gp.web.WebViewListener;

public class WebActivity extends Activity implements InitCallback, WebInteractionListener, WebViewListener {
    /**
     * True when the Intent asked for a fresh PlacementWebView through the newWv extra; such a view
     * is destroyed with the activity, and no open or failure callbacks are sent for it.
     */
    private boolean newWebView;
    // 0 = interactive, 1 = offer wall, 2 = user center
    private int productType;
    private String placementId;
    /**
     * Gates onBackPressed; starts from the placement's auto-play flag and becomes true once the
     * close icon shows or the failure view appears.
     */
    private boolean canExit = false;
    /**
     * Url extra; when set it is loaded instead of the placement's own content.
     */
    private String url = null;
    private PlacementWebView webView;
    private FrameLayout container = null;
    /**
     * Created only for interactive views in addFloatingIcon and null otherwise, which
     * onInteractiveReady checks before touching it.
     */
    private FloatingButton floatingIcon = null;
    
    /**
     * Static entry used by ErrorViewRunnable to reach the private displayLoadingFailedView.
     */
    public static void showLoadingFailed(WebActivity webActivity) {
		webActivity.displayLoadingFailedView();
	}
    
    private void addFloatingIcon() {
    	PlacementWebView placementWebView = this.webView;
    	
        // Only interactive views get the 36dp close icon in the top end corner, added hidden above
        // the content.
        if (placementWebView != null && placementWebView.isInteractive()) {
            this.floatingIcon = new FloatingButton(this);	
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.dpToPx(this, 36.0f), DeviceUtil.dpToPx(this, 36.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            this.floatingIcon.setVisibility(View.GONE);
            this.floatingIcon.setListener(this);
            addContentView(this.floatingIcon, layoutParams);
            // The close button only shows up after a delay
            this.floatingIcon.postDelayed(() -> {
				// After the delay the icon appears only if the web view reports it visible;
				// otherwise it stays hidden until onInteractiveReady checks again.
				showFloatingIconDelayed();        
			}, 5000);
        }
    }

	/**
	 * Closes the activity and the web view only for a preloaded view; for a new view
	 * super.onBackPressed has already finished the activity and onDestroy destroys the view.
	 */
	private void finishWebView() {
        if (!this.newWebView) {
            finish();
            if (this.webView != null) {
                this.webView.close();
            }
        }
    }
    
    /**
     * Unlike showFloatingIconDelayed, this skips a destroyed activity and also unlocks back
     * navigation once the icon is visible.
     */
    private void updateFloatingIconVisibility() {
        if (!DeviceUtil.isActivityDestroyed(this)) {
            if (this.webView.isIconVisible()) {
                this.canExit = true;
                this.floatingIcon.setVisibility(View.VISIBLE);
                return;
            }
            this.floatingIcon.setVisibility(View.GONE);
        }
    }

	/**
	 * A Url extra wins; otherwise the placement loads only if it has config and the view is empty,
	 * the config's getHeight() is 0 or the page is about:blank, so an already loaded preloaded
	 * page is kept as it is.
	 */
	private void loadContent() {
        if (this.url != null) {
            this.webView.loadUrl(this.url);
        } else {
        	IntentHelper helper = (IntentHelper) SpinEnvironment.Singleton.spinModel.getAdMap().get(this.placementId);
            if (helper != null && (this.webView.isEmpty() || helper.getHeight() == 0 || TextUtils.equals(this.webView.getWebView().getUrl(), "about:blank"))) {
                this.webView.loadPlacement(this.placementId);
            }
        }
    }

	/**
	 * canExit is set first so back still works on the error screen; the web view is detached only
	 * when both it and the container exist, then the failure layout is inflated into the
	 * container.
	 */
	private void displayLoadingFailedView() {
		this.canExit = true;
        if (!(this.webView == null || this.container == null)) {
            this.container.removeView(this.webView.getWebView());
        }
        LayoutInflater.from(this).inflate(R.layout.okspin_loading_failed_layout, this.container);
	}

	/**
	 * Maps productType 0, 1 or 2 to the interactive, offer wall or user center open event; other
	 * values, a null placementId and new web views send nothing.
	 */
	private void reportOpenSuccess() {
        if (!this.newWebView && this.placementId != null) {
            int i = this.productType;
            if (i == 0) {
                AdCallbackDispatcher.onInteractiveOpen(this.placementId);
            } else if (i == 1) {
                AdCallbackDispatcher.onOfferWallOpen(this.placementId);
            } else if (i == 2) {
                AdCallbackDispatcher.onUserCenterOpen(this.placementId);
            }
        }
	
	}

	private void showFloatingIconDelayed() {
		if (this.webView.isIconVisible()) {
			this.floatingIcon.setVisibility(View.VISIBLE);
			return;
		}
		this.floatingIcon.setVisibility(View.GONE);
	}

	/**
	 * A new view is built on the application context and marked interactive; otherwise the
	 * preloaded view for the placement is taken, which may be null and makes onStart report a
	 * failure.
	 */
	private void initWebView() {
		if (this.newWebView) {
			this.webView = new PlacementWebView(getApplicationContext(), this.placementId);
			this.webView.setInteractive(true);
		} else {
			this.webView = WebPreloader.getInstance().obtainWebView(this.placementId);
		}
		if (this.webView != null) {
			this.webView.setPendingLoad(false);
			this.webView.setListener(this);
		}
	}

	/**
	 * Same product mapping as reportOpenSuccess with codes 302, 402 and 602; String.format inserts
	 * the message, so a null message prints as "null", e.g. "Interactive null show failed ".
	 */
	private void reportOpenFailure(String message) {
		if (!this.newWebView) {
			int i = this.productType;
			if (i == 0) {
				AdCallbackDispatcher.onInteractiveOpenFailed(this.placementId,
						new Error(302, String.format("Interactive %1s show failed ", message)));
			} else if (i == 1) {
				AdCallbackDispatcher.onOfferWallOpenFailed(this.placementId,
						new Error(402, String.format("OfferWall %1s show failed ", message)));
			} else if (i == 2) {
				AdCallbackDispatcher.onUserCenterOpenFailed(this.placementId,
						new Error(602, String.format("OfferWall %1s show failed ", message)));
			}
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results for request code 2 are passed to the web view's own handler.
		if (requestCode == 2) {
			this.webView.getWebView().handleActivityResult(resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// A page that can go back gets wv.onBackPress, and the activity closes only when canExit
		// is true, so one press can do both.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.dispatchEvent("wv.onBackPress");
		}
		if (this.canExit) {
			super.onBackPressed();
			finishWebView();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			// The container is made first so onStart, which requires it, can add the web view
			// later.
			this.container = new FrameLayout(this);
            setContentView(this.container);
         
			PlatformBridge.getInstance().bindActivity(this);
			
			this.placementId = getIntent().getStringExtra("PlacementId");
			
			if (!TextUtils.isEmpty(this.placementId)) {
				SpinResponse spinResponse = SpinEnvironment.Singleton.spinModel;
                
				if (spinResponse != null) {
					IntentHelper helper = (IntentHelper) spinResponse.getAdMap().get(this.placementId);
					// Product type comes from the config's getWidth() and canExit from
					// isAutoPlay(); with no config entry the page counts as interactive and back
					// stays blocked.
					this.productType = helper != null ? helper.getWidth() : 0;
					this.canExit = helper != null && helper.isAutoPlay();
				}
			}
			
			this.url = getIntent().getStringExtra("Url");
			this.newWebView = getIntent().getBooleanExtra("newWv", false);
		} catch (Exception e) {
			finish();
			reportOpenFailure(e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		PlacementWebView placementWebView = this.webView;
		if (placementWebView != null) {
			// The view is always detached from this container and told through onActivityDestroy,
			// but only a view created here is destroyed; a preloaded one is not.
			this.container.removeView(this.webView.getWebView());
			if (this.newWebView) {
				placementWebView.destroy();
			}
			this.webView.onActivityDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (this.webView != null) {
			this.webView.setActive(false);
			// setActive(false) always runs, while the page gets wv.pause only when canGoBack() is
			// true.
			if (this.webView.canGoBack()) {
				this.webView.dispatchEvent("wv.pause");
			}
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
	}

    @Override
    public void onResume() {
        super.onResume();
        PlacementWebView placementWebView = this.webView;
        if (placementWebView != null) {
            placementWebView.setActive(true);
            // The canGoBack() result both decides whether wv.resume is sent and is stored through
            // setResumed.
            boolean resumed = this.webView.canGoBack();
            if (resumed) {
                this.webView.dispatchEvent("wv.resume");
            }
            this.webView.setResumed(resumed);
        }
    }
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Setup runs once: a set webView skips later onStart calls, and a null container after
			// a failed onCreate skips it entirely.
			if (this.container != null && this.webView == null) {
				initWebView();
				if (this.webView != null) {
					addFloatingIcon();
					this.webView.setViewListener(this);
					loadContent();
					// A preloaded web view may still sit in another parent and must be detached
					// first, since addView throws for a child that already has a parent.
					if (this.webView.getWebView().getParent() != null) {
						((ViewGroup) this.webView.getWebView().getParent()).removeView(this.webView.getWebView());
					}
					this.container.addView(this.webView.getWebView(),
							new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					this.webView.setStarted(true);
					reportOpenSuccess();
				} else {
					finish();
					reportOpenFailure("Create webView failed, no webView is available");
				}
			}
		} catch (Exception e) {
			finish();
			reportOpenFailure(e.getMessage());
		}
	}

    @Override
    public void onInteractiveReady() {
        PlacementWebView placementWebView = this.webView;
        // Icon updates apply only to interactive views that have an icon, and the change is posted
        // through SpinEnvironment.runOnUiThread so the views change on the UI thread.
        if (placementWebView == null || !placementWebView.isInteractive() || this.floatingIcon == null) {
            return;
        }
        SpinEnvironment.Singleton.runOnUiThread(() -> {
            updateFloatingIconVisibility();
        });
    }

    @Override
    public void onUserInteraction(String eventData) {
        PlacementWebView placementWebView = this.webView;
        if (placementWebView != null) {
            placementWebView.onUserInteraction(eventData);
        }
    }

	@Override
	public void onOpenFailed(String message) {
		reportOpenFailure(message);
	}

	@Override
	public void onFinished() {
		// A page-requested exit finishes and closes the web view without checking canExit or
		// newWebView.
		finish();
		PlacementWebView placementWebView = this.webView;
		if (placementWebView != null) {
			placementWebView.close();
		}
	}

	@Override
	public void onReceivedError(String error) {
		SpinLog.log("WebActivity, onReceivedError: " + this.placementId + ", msg = " + error);
		// The failure view is shown through ErrorViewRunnable on the UI thread, which skips it if
		// the activity was destroyed in the meantime.
		SpinEnvironment.Singleton.runOnUiThread(new ErrorViewRunnable(this));
	}
	
	@Override
	public void requestPermission(String permission) {
		// Usage-stats access cannot be granted through a runtime request, so it opens the settings
		// screen; all other permissions go through PermissionUtil with request code 1, whose
		// result onRequestPermissionsResult ignores.
		if (TextUtils.equals(permission, "android.permission.PACKAGE_USAGE_STATS")) {
			UsageStatsUtils.openUsageAccessSettings(this);
		} else {
			PermissionUtil.requestPermission(this, permission, 1);
		}
	}
	
}
