/*
 * Wraps the HTTP response for a single music lookup, whose data payload carries one music info
 * view; toString appends that payload to the base text.
 */
package com.template.list.music.data;

import androidx.annotation.Keep;

import com.template.util.http.HttpResult;

@Keep
public class MusicInfoDataResult extends HttpResult<MusicInfoDataResult.SingleMusicView> {

    @Override
    public String toString() {
        return super.toString() + " \n data = " + data;
    }

    @Keep
    public class SingleMusicView {

        public MusicTypeListDataResult.MusicInfoView musicInfoView;

    }
}
