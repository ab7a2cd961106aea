/*
 * Typed HttpResult whose data payload is a MusicMenuList of MusicStoreNavInfo entries.
 */
package com.template.list.music.data;

import androidx.annotation.Keep;

import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.util.http.HttpResult;

import java.util.List;

@Keep
public class MusicNavDataResult extends HttpResult<MusicNavDataResult.MusicMenuList> {

    /**
     * A non-static inner class, so each instance belongs to an enclosing MusicNavDataResult.
     */
    @Keep
    public class MusicMenuList{
        public List<MusicStoreNavInfo> musicMenuViews;
    }

    public String toString() {
        // Appends the payload to the superclass text, printing data through its own toString.
        return super.toString() + " \n data = " + data;
    }
}
