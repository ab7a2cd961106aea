// Stand-in for the maker's push SDK (com.yy.pushsvc.bridge.ITemplateManager): shows a push
// message as a notification of the SDK's own.
package com.yy.pushsvc.bridge;

import android.content.Context;

import com.yy.pushsvc.model.NotifyInfo;

public interface ITemplateManager {
    void showDefaultNotification(Context context, NotifyInfo info);
}
