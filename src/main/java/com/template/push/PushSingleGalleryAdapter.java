package com.template.push;

import android.content.Context;

/**
 * Cards of a gallery of one or two items: one card each, without turning round.
 */
public class PushSingleGalleryAdapter extends PushGalleryAdapter {

    public PushSingleGalleryAdapter(Context context, LooperPagerView pagerView) {
        super(context, pagerView);
    }

    @Override
    int getStartPosition() {
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
