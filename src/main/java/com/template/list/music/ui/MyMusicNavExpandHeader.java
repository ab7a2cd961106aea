/*
 * Shows music store navigation entries inside an ExpandView, followed by a trailing "more" view.
 * The constructor inflates the layout and sets up the ExpandView with zero item duration, the more
 * view and a click listener. setData stores the list and builds one view per entry, showing its
 * name and an icon loaded through the image service. It then passes these views to the ExpandView
 * and makes the header visible. A click maps the reported position back into the same list and
 * forwards that entry to the registered listener, which is checked for null when the click
 * happens.
 */
package com.template.list.music.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bi.baseapi.service.image.IImageService;
import com.template.list.R;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.ui.expandView.ExpandView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.athena.core.axis.Axis;

public class MyMusicNavExpandHeader extends LinearLayout {
    private Context mContext;
    public ExpandView mExpandView;

    /**
     * Serves both for building item views and for looking up clicks by position. setData replaces
     * the reference rather than copying the list.
     */
    private List<MusicStoreNavInfo> items = new ArrayList<MusicStoreNavInfo>();

    public MyMusicNavExpandHeader(Context context) {
        this(context, null);
    }

    private MyMusicNavExpandHeader.MusicNavClickListener mMusicNavClickListener;

    public MyMusicNavExpandHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as root attaches the inflated children here, so that initExpandView can
        // find R.id.expandview right after.
        inflate(context, R.layout.music_navexpand_head_layout, this);

        initExpandView();
    }

    public final View createMoreView() {
        View rl = inflate(mContext,
                R.layout.item_musicnav_expand_info, null);
        String strMore = mContext.getString(R.string.music_tab_expand_txt);
        // Falls back to a fixed label when the string resource is empty.
        if(TextUtils.isEmpty(strMore)){
            strMore = "More";
        }
        TextView nav_name = (TextView) rl.findViewById(R.id.nav_name);
        nav_name.setText(strMore);
        ImageView nav_img_icon = (ImageView) rl.findViewById(R.id.nav_img_icon);
        nav_img_icon.setImageResource(R.drawable.icon_musicnav_more);

        return rl;
    }

    public final void initExpandView() {
        mExpandView = (ExpandView) findViewById(R.id.expandview);
        mExpandView.setItemDuration(0);

        mExpandView.replaceMoreView(createMoreView());

        mExpandView.setOnItemClickListener(new ExpandView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewGroup parent, int position) {
                // A click is forwarded only when the position is below items.size(), so only an
                // index with a matching entry reaches the listener.
                if (items != null && position < items.size()) {
                    if (mMusicNavClickListener != null)
                        mMusicNavClickListener.onNavItemClick(items.get(position));
                }
            }
        });
    }

    public final List<View> createItemViews() {
        List<View> listSubViews = new ArrayList<View>();
        Iterator<MusicStoreNavInfo> iterator = items.iterator();
        while (iterator != null && iterator.hasNext()) {

            MusicStoreNavInfo musicStoreNavInfo = iterator.next();

            View v = inflate(mContext,
                    R.layout.item_musicnav_expand_info, null);
            TextView nav_name = (TextView) v.findViewById(R.id.nav_name);
            nav_name.setText(musicStoreNavInfo.name);

            ImageView nav_img_icon = (ImageView) v.findViewById(R.id.nav_img_icon);
            // The icon loads asynchronously from the entry's URL, with icon_musicnav_default
            // passed as the fallback drawable.
            Axis.Companion.getService(IImageService.class).universalLoadUrl(musicStoreNavInfo.iconUrl, nav_img_icon, R.drawable.icon_musicnav_default, false, false, -1);

            listSubViews.add(v);
        }
        return listSubViews;

    }

    /**
     * The list must not be null, because createItemViews iterates it straight away. The list and
     * the ExpandView's views are replaced together, so click positions match the new entries.
     */
    public synchronized void setData(List<MusicStoreNavInfo> list) {

        items = list;
        mExpandView.setViewItems(createItemViews());
        setVisibility(View.VISIBLE);
    }

    public void setMusicNavClickListener(MyMusicNavExpandHeader.MusicNavClickListener listener) {
        mMusicNavClickListener = listener;
    }

    public interface MusicNavClickListener {
        public void onNavItemClick(MusicStoreNavInfo musicStoreNavInfo);
    }
}
