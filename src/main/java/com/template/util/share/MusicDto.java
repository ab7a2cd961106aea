/*
 * Serializable music record that @Keep protects from shrinking: id, name, singer, image and music
 * URLs, and an MD5 string.
 */
package com.template.util.share;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MusicDto implements Serializable {
    public long id;
    public String name;
    public String singer;
    public String imgUrl;
    public String musicUrl;
    public String musicMd5;
}
