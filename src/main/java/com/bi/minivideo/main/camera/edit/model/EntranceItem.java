package com.bi.minivideo.main.camera.edit.model;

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
}
