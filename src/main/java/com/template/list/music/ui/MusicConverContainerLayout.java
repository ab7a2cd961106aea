/*
 * Compound view that shows a music cover, a play button whose image level is 0 or 1, a loading
 * spinner, and a tape and disc that slide in and spin while playing. The constructor inflates the
 * child layout and reads the disc offset and music type from attributes. onFinishInflate then
 * looks up the children and lets changeState work. changeState cancels any disc animation, hides
 * the disc, sets the controls for the given play state and loads the cover. In PLAY it calls
 * startDiskAnimator, whose slide ends by starting an endless spin; both animators sit in fields so
 * cancelAnimators can stop them.
 */
package com.template.list.music.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bi.baseapi.service.image.IImageService;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.widget.RoundProgressbarWithProgress;

import tv.athena.core.axis.Axis;

public class MusicConverContainerLayout extends RelativeLayout {
    /**
     * Slide-in animator from startDiskAnimator; it is not cleared when the slide finishes
     * normally, only by cancelAnimators.
     */
    private Animator diskAnimator;
    /**
     * Endless rotation animator created when the slide ends; it only stops through
     * cancelAnimators.
     */
    private Animator diskRoteAnimator;
    /**
     * False until onFinishInflate has found the child views; changeState does nothing while it is
     * false.
     */
    private boolean inflateFinished;
    private ImageView mConverDiskImage;
    private ImageView mConverTapeImage;
    /**
     * Last non-empty cover URL sent to the image service, used to skip reloading the same URL.
     */
    private String mConverUrl;
    private ProgressBar mProgressBar;
    public RoundProgressbarWithProgress mRoundProgressbarWithProgress;
    private ImageView musicConver;
    private ImageView musicPlay;
    /**
     * Read from the musicType attribute; only MUSIC_TYPE_STORE makes changeState hide the tape
     * first.
     */
    private int musicType;
    /**
     * Starting left shift of the disc in pixels for the slide, from the child_left_offset
     * attribute.
     */
    private int diskLeftOffset;
    private static final String TAG = "MusicConverContainerLayout";
    private static final int MUSIC_TYPE_STORE = 1;
    private static final int MUSIC_TYPE_TOPIC = 2;

    public MusicConverContainerLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    // 供内部监听器访问唱片图片
    public static ImageView accessConverDiskImage(MusicConverContainerLayout musicConverContainerLayout) {
        return musicConverContainerLayout.mConverDiskImage;
    }

    // 供内部监听器设置旋转动画
    public static Animator accessSetDiskRoteAnimator(MusicConverContainerLayout musicConverContainerLayout, Animator animator) {
        musicConverContainerLayout.diskRoteAnimator = animator;
        return animator;
    }

    /**
     * Cancelling a started slide also runs its onAnimationEnd, which creates a spin and stores it
     * in diskRoteAnimator. So the slide must be cancelled before the spin field is read; the
     * reverse order would leave that new spin running.
     */
    public final void cancelAnimators() {
        Animator slideAnimator = this.diskAnimator;
        if (slideAnimator != null) {
            slideAnimator.cancel();
            this.diskAnimator = null;
        }
        Animator spinAnimator = this.diskRoteAnimator;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            this.diskRoteAnimator = null;
        }
    }

    public final void initView(Context context, AttributeSet attributeSet) {
        this.inflateFinished = false;
        // Inflates the child layout straight into this RelativeLayout; the children are looked up
        // later in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.layout_music_conver_container, this);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MusicConverContainerLayout, 0, 0);
        try {
            // Falls back to a 15 px offset and MUSIC_TYPE_STORE when the attributes are absent;
            // recycle in finally frees the TypedArray even if a read throws.
            this.diskLeftOffset = typedArray.getDimensionPixelSize(R.styleable.MusicConverContainerLayout_child_left_offset, 15);
            this.musicType = typedArray.getInt(R.styleable.MusicConverContainerLayout_musicType, MUSIC_TYPE_STORE);
        } finally {
            typedArray.recycle();
        }
    }

    public final void startDiskAnimator() {
        // Moves the disc along X from -diskLeftOffset to 0; with the default 15 px it slides from
        // -15 to 0 over the 580 ms set below.
        ValueAnimator offsetStart = ValueAnimator.ofInt(-this.diskLeftOffset, 0);
        offsetStart.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (Integer) valueAnimator.getAnimatedValue();
                MusicConverContainerLayout.accessConverDiskImage(MusicConverContainerLayout.this).setTranslationX(animatedValue);
            }
        });
        offsetStart.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            // Runs on a normal end and also after a started slide is cancelled, so a spin is
            // created in both cases; cancelAnimators depends on this.
            @Override
            public void onAnimationEnd(Animator animator) {
                // 偏移动画结束后开始无限旋转
                ObjectAnimator mConverDiskAnimator = ObjectAnimator.ofFloat(MusicConverContainerLayout.accessConverDiskImage(MusicConverContainerLayout.this), "rotation", 0f, 360f);
                // A linear interpolator with infinite repeats keeps the disc at a steady 360
                // degrees per 1980 ms, with no slowdown at each loop.
                mConverDiskAnimator.setInterpolator(new LinearInterpolator());
                mConverDiskAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mConverDiskAnimator.setDuration(1980);
                mConverDiskAnimator.start();

                MusicConverContainerLayout.this.diskRoteAnimator = mConverDiskAnimator;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        offsetStart.setDuration(580L);
        offsetStart.start();
        // Stored after start so cancelAnimators can stop the slide; the spin is stored later from
        // the end callback.
        this.diskAnimator = offsetStart;
    }

    /**
     * coverUrl is the cover url, type is a music type compared with MUSIC_TYPE_TOPIC, and playState
     * selects the controls. Running animators are cancelled first, so repeated PLAY calls never
     * stack slides or spins.
     */
    public void changeState(String coverUrl, int type, IMusicStoreClient.PlayState playState) {
        // Calls made before onFinishInflate are dropped, since the child views are still null.
        if (!this.inflateFinished) {
            return;
        }
        cancelAnimators();
        // For any other musicType the tape is not hidden here, and only the PLAY branch below
        // changes it.
        if (this.musicType == MUSIC_TYPE_STORE) {
            this.mConverTapeImage.setVisibility(View.INVISIBLE);
        }
        this.mConverDiskImage.setVisibility(View.INVISIBLE);
        // Checked first, so for type MUSIC_TYPE_TOPIC a PLAY state shows the spinner, hides the
        // button and never reaches the disc animation branch.
        if (type == MUSIC_TYPE_TOPIC && IMusicStoreClient.PlayState.PLAY == playState) {
            this.musicPlay.setVisibility(View.GONE);
            this.mProgressBar.setVisibility(View.VISIBLE);
            // Switching indeterminate off and then on forces the spinner through a state change,
            // so its indeterminate mode is set up afresh even if it was already on.
            this.mProgressBar.setIndeterminate(false);
            this.mProgressBar.setIndeterminate(true);
        } else if (IMusicStoreClient.PlayState.NORMAL == playState) {
            this.musicPlay.setVisibility(View.VISIBLE);
            this.musicPlay.setImageLevel(0);
            this.mProgressBar.setVisibility(View.GONE);
        } else if (IMusicStoreClient.PlayState.PLAY == playState) {
            // A non-topic PLAY shows the tape and disc, puts the button at image level 1 and
            // starts the slide, which is followed by the spin.
            this.musicPlay.setVisibility(View.VISIBLE);
            this.mConverTapeImage.setVisibility(View.VISIBLE);
            this.mConverDiskImage.setVisibility(View.VISIBLE);
            this.musicPlay.setImageLevel(1);
            this.mProgressBar.setVisibility(View.GONE);
            startDiskAnimator();
        } else if (IMusicStoreClient.PlayState.STOP == playState) {
            this.musicPlay.setVisibility(View.VISIBLE);
            this.musicPlay.setImageLevel(0);
            this.mProgressBar.setVisibility(View.GONE);
        } else {
            this.musicPlay.setVisibility(View.VISIBLE);
            this.musicPlay.setImageLevel(0);
            this.mProgressBar.setVisibility(View.GONE);
        }
        // A null or empty URL shows the placeholder without touching mConverUrl. A URL equal to
        // the last one loaded is skipped, so repeated state changes do not reload the image.
        if (TextUtils.isEmpty(coverUrl)) {
            this.musicConver.setImageResource(R.drawable.video_shoot_music_cover_big);
        } else if (!coverUrl.equals(this.mConverUrl)) {
            this.mConverUrl = coverUrl;
            // Loads through the image service found via Axis, with the same placeholder drawable
            // passed for the load.
            Axis.Companion.getService(IImageService.class)
                    .universalLoadUrl(coverUrl, this.musicConver, R.drawable.video_shoot_music_cover_big, -1);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child ids come from layout_music_conver_container, which initView inflated; the flag
        // is set only after all lookups.
        this.musicConver = (ImageView) findViewById(R.id.music_conver);
        this.musicPlay = (ImageView) findViewById(R.id.musicPlay);

        this.mRoundProgressbarWithProgress = (RoundProgressbarWithProgress) findViewById(R.id.roundProgressbarWithProgress);
        this.mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        this.mConverTapeImage = (ImageView) findViewById(R.id.music_conver_tape);
        this.mConverDiskImage = (ImageView) findViewById(R.id.music_conver_disk);
        this.inflateFinished = true;
    }

    public MusicConverContainerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance, before any child lookup.
     */
    public MusicConverContainerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context, attributeSet);
    }
}
