/*
 * Routes push broadcast Intents through an ordered chain of interceptors and turns the matched
 * extras into calls on the app's IPushCallback and RegisterManager's message reports. The
 * singleton is built lazily by Holder and starts with six built-in interceptors. dispatch tries
 * them in list order and stops at the first that returns true. add swaps in an interceptor of the
 * same class and re-sorts by ascending priority, so lower numbers run earlier. The built-in
 * interceptors are inner classes that call back into the dispatcher's on* methods.
 */
package com.yy.pushsvc.bridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.apm.ApmReportTools;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.NotifyInfo;
import com.yy.pushsvc.newregist.RegisterManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;

public class YYPushMsgDispacher {

    private static final String TAG = "YYPushMsgDispacher";
    /**
     * List order is the order dispatch tries interceptors, and add keeps it ascending by
     * getPriority().
     */
    private LinkedList<IChainIntercept> list = new LinkedList<>();

    /**
     * These are inserted with priorities 100 through 105 in that order, so the list is already
     * sorted before any add.
     */
    private YYPushMsgDispacher() {
        list.add(new TransferIntercept());
        list.add(new TokenIntercept());
        list.add(new BindAccountIntercept());
        list.add(new UnBindAccountIntercept());
        list.add(new NotificationClickIntercept());
        list.add(new NotificationArrivedIntercept());
    }

    public static YYPushMsgDispacher getInstance(){
        return Holder.dispacher;
    }

    private void sortIntercept(){
        Collections.sort(list, new Comparator<IChainIntercept>(){
            @Override
            public int compare(IChainIntercept a,IChainIntercept b){
                // Ascending order means a priority of 99 runs before the built-in 100.
                // Collections.sort is stable, so interceptors with equal priority keep their
                // relative order.
                return a.getPriority()-b.getPriority();
            }
        });
    }
    /**
     * 添加处理器，替换同类的已有处理器，并按优先级重新排序
     */
    public void add(IChainIntercept intercept){
        try {
            // Matching is on exact runtime class, so a subclass does not replace its parent.
            for(IChainIntercept temp:list){
                if(temp.getClass().equals(intercept.getClass())){
                    list.remove(temp);
                    // The break is required: going on with the for-each after remove would throw
                    // ConcurrentModificationException, which the catch would log, and the new
                    // interceptor would never be added.
                    break;
                }
            }
            // This uses equals, so an interceptor already in the list is not added twice.
            if(!list.contains(intercept)){
                list.add(intercept);
            }
            sortIntercept();
            PushLog.inst().log("YYPushMsgDispacher,IChainIntercept(),list="+list);
        }catch(Throwable e){
            // Any failure, such as a null interceptor, is only logged, and the list keeps whatever
            // changes were made before the exception.
            PushLog.inst().log("YYPushMsgDispacher,addFirst(),erro="+e);
        }
    }

    public final void dispatch(Context context, Intent intent) {
        try{
            // An exception from one interceptor ends the whole loop, so interceptors later in the
            // list never see that Intent.
            for(IChainIntercept intercept:list){
                boolean result=intercept.intercept(intent,context);
                PushLog.inst().log("YYPushMsgDispacher,dispatch(),"+intercept.getClass().getName()+",result = "+result);
                if(result){
                    break;
                }
            }
        }catch(Throwable e){
            PushLog.inst().log("YYPushMsgDispacher,dispatch,erro="+e);
        }
    }



    public void onAppBindRes(int pushId, String account, Context context) {
        PushLog.inst().log("YYPushMsgDispacher,onAppBindRes,account="+account);
        // The callback returned by YYPushCallBackManager is used without a null check, here and in
        // the other on* methods.
        YYPushCallBackManager.getInstance().getPushCallback().onAppBindRes(pushId, account, context);
    }

    public void onAppUnbindRes(int pushId, String account,Context context) {
        PushLog.inst().log("YYPushMsgDispacher,onAppUnbindRes,account="+account);
        YYPushCallBackManager.getInstance().getPushCallback().onAppUnbindRes(pushId, account, context);
    }

    public void onNotificationArrived(long msgID, long pushId, byte[] payload, String channelType, Context context, int notifyType) {
        // payload must be non-null, because new String(payload) runs before anything else.
        PushLog.inst().log("YYPushMsgDispacher,onNotificationArrived,payload="+new String(payload));
        Log.i(TAG,"onNotificationArrived,pushId="+pushId);
        ApmReportTools.reportPushShow(channelType);
        YYPushCallBackManager.getInstance().getPushCallback().onNotificationArrived(msgID,payload, channelType,context,notifyType);
        // Both arrival and show are reported for the same message, with the ids converted to
        // strings.
        RegisterManager.getInstance().onMsgArrived(String.valueOf(pushId), String.valueOf(msgID), channelType);
        RegisterManager.getInstance().onMsgShow(String.valueOf(pushId), String.valueOf(msgID), channelType);
    }

    public void onNotificationClicked(long msgID, long pushId, byte[] payload, String channelType, Context context, int notify_type) {
        PushLog.inst().log("YYPushMsgDispacher,onNotificationClicked,msgID="+msgID+",pushId="+pushId);
        Log.i(TAG,"onNotificationClicked,pushId="+pushId);
        ApmReportTools.reportPushClick(channelType);
        YYPushCallBackManager.getInstance().getPushCallback().onNotificationClicked(msgID,payload, channelType, context,notify_type);
        RegisterManager.getInstance().onMsgClick(String.valueOf(pushId), String.valueOf(msgID), channelType);
    }

    public void onPushMessageReceived(long msgID, long pushId, byte[] msgBody, String type, Context context, Map<String, String> msgData) {
        PushLog.inst().log("YYPushMsgDispacher,onPushMessageReceived,msgBody="+new String(msgBody));
        IPushCallback callback = YYPushCallBackManager.getInstance().getPushCallback();
        ITemplateManager manager= YYPushCallBackManager.getInstance().getTemplateManager();
        // When optInnerOnShow is set and a template manager exists, the SDK shows the notification
        // itself. The app then gets onNotificationArrived with notifyType 1 instead of the raw
        // message. Without either condition, the message goes to onPushMessageReceived.
        if(AppInfo.instance().getOptConfig().optInnerOnShow&&manager!=null){
            manager.showDefaultNotification(context,new NotifyInfo(pushId,msgID,type,new String(msgBody)));
            ApmReportTools.reportPushShow(type);
            callback.onNotificationArrived(msgID,msgBody, type,context,1);
        }else{
            callback.onPushMessageReceived(msgID, msgBody, type, context, msgData);
        }
        // Arrival is reported on both branches.
        RegisterManager.getInstance().onMsgArrived(String.valueOf(pushId), String.valueOf(msgID), type);
    }

    public void onTokenReceived(String tokenType, byte[] token, boolean isAppToken,Context context) {
        // token must be non-null, since it is turned into a String for the log.
        PushLog.inst().log("YYPushMsgDispacher,onTokenReceived,type="+tokenType+",token="+new String(token));
        YYPushCallBackManager.getInstance().getPushCallback().onTokenReceived(tokenType, token, isAppToken,context);
    }


    /**
     * Contract for a chain link: intercept returns true to consume the Intent and stop dispatch.
     * getPriority sets the position, lowest first. The values 96 to 99 place those interceptors
     * ahead of the six built-ins.
     */
    public interface IChainIntercept {
        int TRANSFER_INTERCEPT = 100;
        int TOKEN_INTERCEPT = 101;
        int BINDACCOUNT_INTERCEPT = 102;
        int UNBINDACCOUNT_INTERCEPT = 103;
        int NOTIFICATIONCLICK_INTERCEPT = 104;
        int NOTIFICATIONARRIVED_INTERCEPT = 105;
        int TEMPLATE_INTERCEPT=99;
        int FACK_INTERCEPT=98;
        int LOCK_INTERCEPT=97;
        int DELAY_INTERCEPTER=96;

        boolean intercept(Intent intent, Context context);
        int getPriority();
    }

    public class TransferIntercept implements IChainIntercept{

        private static final String TAG = "TransferIntercept";

        @Override
        public boolean intercept(Intent intent, Context context) {
            // Both extras are required. A missing MsgID or PushID becomes 0, and MsgData is cast
            // without a check.
            if (intent.hasExtra("payload")&&intent.hasExtra("ChannelType")) {
                PushLog.inst().log(TAG+"."+"intercept intent contens payload.");
                onPushMessageReceived(intent.getLongExtra("MsgID", 0),
                        intent.getLongExtra("PushID", 0),
                        intent.getByteArrayExtra("payload"),
                        intent.getStringExtra("ChannelType"),
                        context,
                        (Map<String, String>) intent.getSerializableExtra("MsgData"));
                return true;
            }
            return false;
        }

        @Override
        public int getPriority() {
            return TRANSFER_INTERCEPT;
        }

    }

    public class TokenIntercept implements IChainIntercept{

        private static final String TAG = "TokenIntercept";

        @Override
        public boolean intercept(Intent intent, Context context) {

            // The token is treated as an app token unless its type is exactly "yypush". For
            // example, "yypush" gives false.
            if (intent.hasExtra("token_key_v1")) {
                byte[] token = intent.getByteArrayExtra("token_key_v1");
                String tokenStr = new String(token);
                String tokenType = intent.getStringExtra("RealTokenType");
                // Without RealTokenType the Intent is not consumed, so later interceptors still
                // get to see it.
                if (tokenType == null) {
                    PushLog.inst().log(TAG+"."+"onReceive invalid token or push type or token type");
                    return false;
                }
                PushLog.inst().log(TAG+"."+"onReceive intent contains token, token=" + tokenStr + ", tokentype = " + tokenType);
                onTokenReceived(tokenType, token, !tokenType.equals("yypush"), context);
                return true;
            }
            return false;
        }

        @Override
        public int getPriority() {
            return TOKEN_INTERCEPT;
        }

    }

    public class BindAccountIntercept implements IChainIntercept{

        private static final String TAG = "BindAccountIntercept";

        @Override
        public boolean intercept(Intent intent, Context context) {
            if (intent.hasExtra("RegPushAppRes")) {
                PushLog.inst().log(TAG+"."+"onReceive intent contains reg push app res.");
                // hasExtra was checked, so -1 appears only when the extra is stored under a type
                // other than int.
                int pushId = intent.getIntExtra("RegPushAppRes", -1);
                String account = intent.getStringExtra("account");
                onAppBindRes(pushId, account, context);
                return true;
            }
            return false;
        }

        @Override
        public int getPriority() {
            return BINDACCOUNT_INTERCEPT;
        }

    }

    public class UnBindAccountIntercept implements IChainIntercept{

        private static final String TAG = "UnBindAccountIntercept";

        @Override
        public boolean intercept(Intent intent, Context context) {

            if (intent.hasExtra("UnregPushAppRes")) {
                PushLog.inst().log(TAG+"."+"onReceive intent contains unreg push app res.");
                // As with binding, -1 means the extra exists but is not an int.
                int pushId = intent.getIntExtra("UnregPushAppRes", -1);
                String account = intent.getStringExtra("account");
                onAppUnbindRes(pushId, account, context);
                return true;
            }
            return false;
        }

        @Override
        public int getPriority() {
            return UNBINDACCOUNT_INTERCEPT;
        }

    }

    public class NotificationClickIntercept implements IChainIntercept{

        private static final String TAG = "NotificationClickInterc";

        @Override
        public boolean intercept(Intent intent, Context context) {

            // The broadcast type has to equal "NotificationClicked". The notify type comes from
            // YY_EFOX_TYPE, and is 0 when that extra is absent.
            if (intent != null && intent.getStringExtra("PushBroadcastType") != null
                    && intent.getStringExtra("PushBroadcastType").equals("NotificationClicked")) {
                long msgId = intent.getLongExtra("MsgID", 0);
                long pushId = intent.getLongExtra("PushID", 0);
                byte[] payload = intent.getByteArrayExtra("NotificationPayload");
                String channelType = intent.getStringExtra("ChannelType");
                int notify_type = intent.getIntExtra("YY_EFOX_TYPE", 0);
                PushLog.inst().log(TAG+"."+"onReceive notification is clicked=" + msgId);
                onNotificationClicked(msgId, pushId, payload, channelType, context,notify_type);
                return true;
            }
            return false;
        }

        @Override
        public int getPriority() {
            return NOTIFICATIONCLICK_INTERCEPT;
        }

    }


    public class NotificationArrivedIntercept implements IChainIntercept{

        private static final String TAG = "NotificationArrivedInte";

        @Override
        public boolean intercept(Intent intent, Context context) {

            if (intent != null && intent.getStringExtra("PushBroadcastType") != null
                    && intent.getStringExtra("PushBroadcastType").equals("NotificationArrived")) {
                long msgId = intent.getLongExtra("MsgID", 0);
                long pushId = intent.getLongExtra("PushID", 0);
                byte[] payload = intent.getByteArrayExtra("NotificationPayload");
                String channelType = intent.getStringExtra("ChannelType");
                PushLog.inst().log(TAG+"."+"onReceive notification is arrived=" + msgId);
                // The notify type is fixed at 0 for notifications delivered this way.
                onNotificationArrived(msgId, pushId, payload, channelType, context, 0);
            }
            // Returns false even after handling the Intent, so dispatch goes on to any interceptor
            // with a higher priority number.
            return false;
        }

        @Override
        public int getPriority() {
            return NOTIFICATIONARRIVED_INTERCEPT;
        }

    }

    /**
     * The JVM initializes Holder on the first getInstance call, which builds the singleton lazily
     * and only once.
     */
    public static class Holder{
        public static YYPushMsgDispacher dispacher=new YYPushMsgDispacher();
        private Holder(){}
    }
}
