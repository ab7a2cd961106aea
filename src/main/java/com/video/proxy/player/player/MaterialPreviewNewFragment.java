/*
 * Previews a video in a fragment that gets its video URL, cover URL, result flag and
 * progress-style flag from the arguments that newInstance sets. onCreate reads the arguments,
 * onCreateView binds the views, and onViewCreated sizes the surface and loads the cover with
 * Glide. Taps on the state view toggle between pausing and starting playback. onResume, onPause
 * and onDestroy drive the start, pause and release hooks, whose bodies are empty here. A
 * main-thread handler and one shared HideStateTask hide the state view 2.5 seconds after a tap on
 * the surface.
 */
package com.video.proxy.player.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import framework.base.util.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.template.util.DensityUtils;
import com.template.util.NetworkUtil;
import com.video.proxy.R;
import com.video.proxy.viewmodel.BillingUiViewModel;
import com.video.proxy.widget.PlayrStateView;

import core.player.ui.preview.base.PreviewController;

@Deprecated
public class MaterialPreviewNewFragment extends Fragment implements View.OnClickListener, PreviewController, TextureView.SurfaceTextureListener {

    public boolean isActive = false;
    public Boolean newProgressStyle = false;
    /**
     * Bound to the main looper so the hide task runs on the UI thread, where the state view may be
     * touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup surfaceContainer;
    public ProgressBar loadingView;
    public ProgressBar bottomProgress;
    public PlayrStateView stateView;

    public String videoUrl;
    public String previewUrl;

    public ImageView coverView;
    public boolean isResult = false;
    /**
     * One shared instance, so cancelHide can remove a pending post by identity.
     */
    public HideStateTask hideRunnable = new HideStateTask();


    /**
     * As written this returns false, so each tap on the state view takes the start branch.
     */
    public boolean isPlaying() {
        return false;
    }

    /**
     * Set on a user pause so that onResume skips one automatic restart. onResume clears it again.
     */
    public boolean pausedByUser = false;

    public void pausePreview() {

    }

    public void releasePreview() {

    }

    public void startPreview() {

    }

    public final void hideStateView() {
        stateView.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels first, so repeated taps on the surface restart the 2500 ms countdown instead of
     * stacking posts.
     */
    public final void scheduleHide() {
        cancelHide();
        handler.postDelayed(hideRunnable, 2500);
    }

    public final void cancelHide() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.state_view) {
            // Remote videos cannot be played without a network connection
            if (!NetworkUtil.isAvailable(getContext()) && !TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) return;
            // Local paths pass the network check above, but an empty URL still leaves nothing to
            // play. For example, an https URL while offline returns early, while a file path
            // continues.
            if (TextUtils.isEmpty(videoUrl)) return;
            // Toggles playback: if playing, the code marks a user pause and pauses. Otherwise it
            // starts.
            if (isPlaying()) {
                pausedByUser = true;
                pausePreview();
                showPausedUi();
            } else {
                startPreview();
                showPlayingUi();
            }
        } else if (id == R.id.surface_container) {
            scheduleHide();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when it is present, so the fields keep their defaults (null URLs,
        // false flags) if no arguments were set.
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("KEY_VIDEO_URL")) {
            videoUrl = bundle.getString("KEY_VIDEO_URL");
        }
        if (bundle != null && bundle.containsKey("KEY_PREVIEW_URL")) {
            previewUrl = bundle.getString("KEY_PREVIEW_URL");
        }
        if (bundle != null && bundle.containsKey("KEY_IS_RESULT")) {
            isResult = bundle.getBoolean("KEY_IS_RESULT");
        }

        if (bundle != null && bundle.containsKey("KEY_NEW_PROGRESS_STYLE")) {
            newProgressStyle = bundle.getBoolean("KEY_NEW_PROGRESS_STYLE");
        }
        if (bundle != null && bundle.containsKey("key_index")) {
            int moveIndex = bundle.getInt("key_index");
        }
        final float margin = DensityUtils.dp2px(10.0F);

        BillingUiViewModel billingUiViewModel = ViewModelProviders.of(getActivity()).get(BillingUiViewModel.class);

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root gets no layout params from the XML. The fragment's
        // container assigns them when the view is added.
        View view = inflater.inflate(R.layout.previwer_new_fragment, null);
        // The cast requires surface_container to be a RelativeLayout in this layout. Any other
        // type throws ClassCastException.
        surfaceContainer = (RelativeLayout) view.findViewById(R.id.surface_container);
        coverView = view.findViewById(R.id.cover);
        bottomProgress = view.findViewById(R.id.bottom_progressbar);
        if (isResult) {
            bottomProgress.setVisibility(View.VISIBLE);
        } else {
            bottomProgress.setVisibility(View.INVISIBLE);
        }
        loadingView = view.findViewById(R.id.loading);
        stateView = view.findViewById(R.id.state_view);
        stateView.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        // getContext is null once the fragment is detached, so the drawable is swapped only while
        // it is attached.
        if (newProgressStyle && getContext() != null) {
            bottomProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_post_progress));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release waits for onDestroy. onPause only pauses, so the preview survives view
        // recreation.
        releasePreview();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, whether or not the user paused first.
        pausePreview();
        Logger.debug("MaterialPreviewNewFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user taps pause, which sets pausedByUser to true. The app goes to the
        // background and returns. This resume skips startPreview and clears the flag, so the next
        // resume starts playback again.
        if (!pausedByUser) {
            startPreview();
        }
        pausedByUser = false;
        Logger.debug("MaterialPreviewNewFragment", "onResume");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("jdoe_","onSurfaceTextureAvailable");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("jdoe_","onSurfaceTextureDestroyed");
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("jdoe_","onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("jdoe_","onSurfaceTextureUpdated");
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In result mode the container fills its parent, and clearing dimensionRatio drops the
        // aspect constraint. This requires the parent to be a ConstraintLayout.
        if (isResult) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) surfaceContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimensionRatio = null;
            surfaceContainer.setLayoutParams(params);
        }

        // A non-empty preview URL is loaded as the cover. Otherwise Glide is given the video URL
        // itself, sized to 720x500 and center-cropped.
        if (previewUrl != null && (!previewUrl.isEmpty())) {
            Glide.with(this).load(previewUrl).centerCrop().into(coverView);
        } else {
            RequestBuilder roundedRequestBuilder = Glide.with(this).load(videoUrl)
                    .override(720, 500)
                    .centerCrop();
            roundedRequestBuilder.into(coverView);
        }
    }



    public final void refreshControls() {
    }

    /**
     * Hides the loading indicator and the cover exactly as showPlayingUi does. The two methods
     * differ only in the logged text.
     */
    public final void showPausedUi() {
        Logger.info("MaterialPreviewNewFragment", "changeUiToPause");
        loadingView.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        refreshControls();
    }

    public final void showPlayingUi() {
        Logger.info("MaterialPreviewNewFragment", "changeUiToPlayingShow");
        loadingView.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        refreshControls();
    }

    /**
     * The result flag and the new-progress flag are always false from this factory. The index is
     * stored under key_index.
     */
    public static MaterialPreviewNewFragment newInstance(String url, String previewUrl,int index) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VIDEO_URL", url);
        bundle.putString("KEY_PREVIEW_URL", previewUrl);
        bundle.putBoolean("KEY_IS_RESULT", false);
        bundle.putBoolean("KEY_NEW_PROGRESS_STYLE", false);
        bundle.putInt("key_index", index);
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner class, so it can read the fragment's isActive and call isPlaying. It hides the view
     * only while active, playing and attached to an Activity.
     */
    public class HideStateTask implements Runnable {
        @Override
        public void run() {
            if (isActive && isPlaying() && getContext() != null && (getContext() instanceof Activity)) {
                hideStateView();
            }
        }
    }
}
