package com.template.list.music.repo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of the music store's navigation menu, as the server lists it.
 */
@Keep
public class MusicStoreNavInfo implements Serializable {
    public int id;
    public String name;
    public String iconUrl;
}
