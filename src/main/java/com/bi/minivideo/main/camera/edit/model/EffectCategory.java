package com.bi.minivideo.main.camera.edit.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

/**
 * A category of effects in the local effect cache, with its effects.
 */
@Entity
public class EffectCategory {

    @Id
    public long entityId;

    public String groupExpandJson;

    public String selectedThumb;

    public int id;

    public String name;

    /**
     * The effects as the server's list gives them.
     */
    @Transient
    public List<EffectItem> icons = new ArrayList<>();

    public ToMany<EffectItem> iconsStorage = new ToMany<>(this, EffectCategory_.iconsStorage);

    /**
     * Set by the cursor when the entity is put, so that its relations can be read and written.
     */
    transient BoxStore __boxStore;

    /**
     * The category's extension JSON, or null when it has none.
     */
    public StickerGroupExpandJson getExtendObj() {
        if (TextUtils.isEmpty(groupExpandJson)) {
            return null;
        }
        return new Gson().fromJson(groupExpandJson, StickerGroupExpandJson.class);
    }
}
