/*
 * Supplies one square thumbnail view per slice of the video for a horizontal strip. Each view is
 * labelled with its frame's time, and the frame is pulled and scaled on a background pool. The
 * frame is set only if the view still carries that time when the result reaches the main thread.
 */
package com.template.util.videocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.template.util.videocropper.media.FrameExtractor;

/**
 * The row of thumbnails under the slice seek bar: THUMB_COUNT frames spread evenly over the video,
 * together as wide as the screen.
 */
public class VideoTrimAdapter extends BaseAdapter {

    public static final int THUMB_COUNT = 10;

    private final Context mContext;
    private final int mDurationMs;
    private final FrameExtractor mFrameExtractor;
    private final int mThumbWidth;

    public VideoTrimAdapter(Context context, int durationMs, FrameExtractor frameExtractor) {
        mContext = context;
        mDurationMs = durationMs;
        mFrameExtractor = frameExtractor;
        // Integer division: a 1080-pixel-wide screen gives 108-pixel thumbs.
        mThumbWidth = context.getResources().getDisplayMetrics().widthPixels / THUMB_COUNT;
    }

    @Override
    public int getCount() {
        // A zero or negative duration shows no thumbs.
        return mDurationMs > 0 ? THUMB_COUNT : 0;
    }

    /**
     * The time of the frame shown at position, in the middle of its slice of the video.
     */
    @Override
    public Long getItem(int position) {
        // The long cast keeps the product from overflowing int. With 10000 ms, position 0 gives
        // 10000*1/20 = 500 and position 9 gives 9500.
        return (long) mDurationMs * (2 * position + 1) / (2 * THUMB_COUNT);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(mThumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final long timeMs = getItem(position);
        imageView.setTag(timeMs);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The extractor can return null, and then nothing is
                // posted.
                final Bitmap frame = mFrameExtractor.getFrameAt(timeMs, mThumbWidth, mThumbWidth);
                if (frame != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled view may have been given another time meanwhile, and then
                            // this older frame is dropped.
                            if (Long.valueOf(timeMs).equals(imageView.getTag())) {
                                imageView.setImageBitmap(frame);
                            }
                        }
                    });
                }
            }
        });
        return imageView;
    }
}
