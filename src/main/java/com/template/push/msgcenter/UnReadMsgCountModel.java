/*
 * HTTP result whose data carries a single unread count, through the HttpResult base.
 */
package com.template.push.msgcenter;

import androidx.annotation.Keep;

import com.template.util.http.HttpResult;

@Keep
public class UnReadMsgCountModel extends HttpResult<UnReadMsgCountModel.DataBean> {

    @Keep
    public static class DataBean {
        public int count;
    }
}
