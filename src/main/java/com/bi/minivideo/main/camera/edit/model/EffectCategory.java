package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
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

    public ToMany<EffectItem> iconsStorage = new ToMany<>(this, EffectCategory_.iconsStorage);

    /**
     * Set by the cursor when the entity is put, so that its relations can be read and written.
     */
    transient BoxStore __boxStore;
}
