package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One effect of a category in the local effect cache.
 */
@Entity
public class EffectItem {

    @Id
    public long entityId;

    public int id;

    public String operationType;

    public String extend;

    public String name;

    public String md5;

    public String thumb;

    public String tip;

    public String url;

    public String dynamicThumb;

    public String expandJson;
}
