package com.bi.minivideo.main.camera.edit.model;

import com.bi.minivideo.main.R;
import com.yy.mobile.config.BasicConfig;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * An entrance of the edit screen's tool bar, as cached locally.
 */
@Entity
public class EntranceItem {

    @Id
    public long entityId;

    public int resId;

    public int selresId;

    public int id;

    public String uedUrl;

    public String title;

    public String iconUrl;

    public String selicon;

    public int order;

    public int type;

    public static final int TYPE_MUSIC = 2;

    /** The music entrance that the tool bar always offers. */
    public static EntranceItem createDefaultMusicItem() {
        EntranceItem item = new EntranceItem();
        item.type = TYPE_MUSIC;
        item.title = BasicConfig.getInstance().getAppContext().getString(R.string.edit_entrance_music);
        item.uedUrl = "";
        item.setDefaultIconRes();
        return item;
    }

    /** Gives an entrance without its own icons the default ones. */
    public void setDefaultIconRes() {
        if (resId == 0) {
            resId = R.drawable.edit_entrance_icon;
        }
        if (selresId == 0) {
            selresId = R.drawable.edit_entrance_icon_selected;
        }
    }
}
