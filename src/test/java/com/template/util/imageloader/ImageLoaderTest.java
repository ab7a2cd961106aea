package com.template.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.template.util.R;
import com.template.util.image.ImageConfig;
import com.template.util.image.RecycleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aViewThatLeavesTheWindowDropsItsImageAndLoadsItAgainWhenItComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecycleImageView view = new RecycleImageView(activity);
        root.addView(view);

        ImageLoader.loadImage(view, "http://localhost/a.png");
        Object imageData = view.getTag(R.id.yy_image_data_id);
        assertNotNull(imageData);

        root.removeView(view);
        assertEquals(true, view.getTag(R.id.yy_recycled));
        assertNull(view.getImageDrawableInner());
        // The load is remembered through the recycle, so it can be replayed.
        assertEquals(imageData, view.getTag(R.id.yy_image_data_id));

        root.addView(view);
        assertEquals(false, view.getTag(R.id.yy_recycled));
    }

    @Test
    public void aWebPAddressShowsItsPlaceholderWhileItLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecycleImageView view = new RecycleImageView(activity);

        ImageLoader.loadImage(view, "http://localhost/a.webp", android.R.drawable.ic_menu_report_image);
        assertNotNull(view.getImageDrawableInner());
    }

    @Test
    public void decodedImagesAreCachedByAddressAndSize() {
        ImageConfig small = new ImageConfig(10, 10);
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ImageLoader.addBitmapToCache("http://localhost/b.png", drawable, small);
        assertEquals(drawable, ImageLoader.getBitmapFromCache("http://localhost/b.png", small));
        assertNull(ImageLoader.getBitmapFromCache("http://localhost/b.png", new ImageConfig(20, 20)));
        ImageLoader.removeBitmapFromCache("http://localhost/b.png", small);
        assertNull(ImageLoader.getBitmapFromCache("http://localhost/b.png", small));
    }
}
