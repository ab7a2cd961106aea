package com.bi.minivideo.main.camera.edit.model;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

/**
 * The effect categories cached under one key.
 */
@Entity
public class EffectDataResult {

    @Id
    public long id;

    private String key;

    /**
     * The categories as the server's list gives them.
     */
    @Transient
    public List<EffectCategory> data = new ArrayList<>();

    public ToMany<EffectCategory> dataStorage = new ToMany<>(this, EffectDataResult_.dataStorage);

    /**
     * Set by the cursor when the entity is put, so that its relations can be read and written.
     */
    transient BoxStore __boxStore;

    public String getKey() {
        return key;
    }
}
