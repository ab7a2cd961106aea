/*
 * Sends a request that sets push tags for this device's token over HTTPS, either replacing or
 * appending as the append flag says, and reports the outcome to metrics and Hiido. submit stores
 * the context, tags and flag, then passes the req and rsp callbacks to a PushHttpService. req
 * checks the token, counts the attempt and builds the JSON body from those fields, including the
 * app version; rsp checks the reply and reports it. Static fields keep the last tags, flag,
 * request object and failure reason so reSubmit can send the same request again.
 */
package com.yy.pushsvc.services.report;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.newregist.RegisterManager;
import com.yy.pushsvc.util.AppRuntimeUtil;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSetTagHttp
{
  private static final String TAG = "PushSetTagHttp";
  /**
   * Built during class initialization; the constructor fills mReqObj and mService, which have no
   * initializers, so they stay set.
   */
  private static final PushSetTagHttp instance = new PushSetTagHttp();;

  private static final String OFFICAL_URL = "https://%s/push/SetTag";
  private static final String TEST_URL = "https://%s/push/SetTag";
  /**
   * Shared failure text for every Hiido upload, written only on failure by onPrepare or onRspCheck
   * and otherwise left as it was.
   */
  private static String uploadFailReason = "initSetTask";
  /**
   * Append flag of the last submit, sent as "append" and reused by reSubmit.
   */
  private static boolean mIsAppendTag = false;
  private Context mContext;
  private static JSONObject mReqObj;
  private static JSONArray mSetTag;
  private static PushHttpService mService;

  private PushSetTagHttp()
  {
    mReqObj = new JSONObject();
    mService = new PushHttpService();
  }

  public static PushSetTagHttp getInstance()
  {
    return instance;
  }

  /**
   * Returns -101 for null or empty tags and -103 while a request is running; otherwise it records
   * the arguments, starts the request and returns 0.
   */
  private int submit(Context context, JSONArray setTag, boolean isAppendTag)
  {
    if ((setTag == null) || (setTag.length() == 0))
    {
      PushLog.inst().log("PushSetTagHttp.submit, param error!");
      return -101;
    }
    
    if (mService.isRunning())
    {
      PushLog.inst().log("PushSetTagHttp.submit, is running!");
      return -103;
    }
    // Uses PushDelTagHttp's class object as the lock, the same monitor PushDelTagHttp.submit
    // holds, so the two never store their fields at once.
    synchronized (PushDelTagHttp.class)
    {
      mContext = context;
      mSetTag = setTag;
      mIsAppendTag = isAppendTag;
      mService.execute(req, rsp);
    }

    return 0;
  }
  
  /**
   * Repeats the last submit with its tags and append flag; returns -100 for a business platform
   * type, and -101 through submit if nothing was submitted yet.
   */
  public int reSubmit(Context context)
  {
	if (RegisterManager.getInstance().isBizPlatformType())
	{
		return -100;
	}
	
	return submit(context, mSetTag, mIsAppendTag);
  }

  private PushHttpService.IPushHttpReq req = new PushHttpService.IPushHttpReq()
  {
    public void onInit()
    {
      PushReporter.getInstance().newReportReturnCodeToMetrics("SetTagByHttpState", "setTagReqByHttpCnt");
    }

    public PushHttpService.PushHttpReqData getParam()
    {
      try
      {
        // Each put overwrites the key from the previous request in the reused object; after a
        // JSONException, keys not yet reached keep their old values.
        mReqObj.put("tokenID", TokenStore.getInstance().getTokenID());
        mReqObj.put("appID", AppRuntimeUtil.getAppKey(mContext));
        mReqObj.put("TAG", mSetTag);
        mReqObj.put("ticket",
                    AppRuntimeUtil.getYYAuthTicket(mContext));
        mReqObj.put("term", 1);
        mReqObj.put("app_ver", AppInfo.getAppVersion());
        mReqObj.put("append", mIsAppendTag);
      }
      catch (JSONException e)
      {
        PushLog.inst().log("PushSetTagHttp.setReportValue exception " + e.getMessage());
      }

      boolean isTest = AppInfo.instance().getOptConfig().optTestModle;
      String testDefaultIP = AppInfo.instance().getTestIP();
      String offiCalDefaultIP = AppInfo.instance().getOfficialHost();

      String url = "";
      if (isTest)
        url = String.format("https://%s/push/SetTag", new Object[] { testDefaultIP });
      else {
        url = String.format("https://%s/push/SetTag", new Object[] { offiCalDefaultIP });
      }
      return new PushHttpService.PushHttpReqData(isTest, url, mReqObj.toString());
    }

    public boolean onPrepare()
    {
      // No token ID means no request; the reason is stored for the Hiido upload.
      if (!StringUtil.isNullOrEmpty(TokenStore.getInstance().getTokenID()))
        return true;
      uploadFailReason = "yytoken is null";

      PushLog.inst().log("PushSetTagHttp.onPrepare " + uploadFailReason);
      return false;
    }
  };
  private PushHttpService.IPushHttpRsp rsp = new PushHttpService.IPushHttpRsp()
  {
    public void onSuccess(int requestTime, PushHttpService.PushHttpRspData data)
    {
      dispatch(requestTime, data);
    }

    public void onFailed(int requestTime, PushHttpService.PushHttpRspData data)
    {
      dispatch(requestTime, data);
    }

    // When request is 0 the result is parsed, and invalid JSON throws, skipping both reports.
    private void dispatch(int request, PushHttpService.PushHttpRspData data)
    {
      try
      {
        JSONObject js = new JSONObject();
        if (request == 0)
        {
          js = new JSONObject(data.result);
        }
        PushReporter.getInstance().uploadHttpResponseToHiido(request, "SetTagResEventId", uploadFailReason);

        uploadReturnCodeToMetrics(request);
      } catch (Exception e) {
        PushLog.inst().log("PushSetTagHttp- dispatch exception:" + Log.getStackTraceString(e));
      }
    }

    // Status 400 or above yields -1 (500 stores "error statusCode 500"), an empty body -2, any
    // exception -3, anything else 0.
    public int onRspCheck(PushHttpService.PushHttpRspData data)
    {
      try
      {
        PushLog.inst().log("PushSetTagHttp.onRspCheck data: " + data);
        int errcode = data.statusCode;
        if (errcode >= 400)
        {
          uploadFailReason = "error statusCode " + errcode;
          PushLog.inst().log("PushSetTagHttp.onRspCheck " + uploadFailReason);
          return -1;
        }
        if (StringUtil.isNullOrEmpty(data.result))
        {
          uploadFailReason = "content is Null ";
          PushLog.inst().log("PushSetTagHttp.onRspCheck " + uploadFailReason);
          return -2;
        }
      } catch (Throwable e) {
        uploadFailReason = Log.getStackTraceString(e);
        PushLog.inst().log("PushSetTagHttp.onRspCheck exception:" + uploadFailReason);
        return -3;
      }
      return 0;
    }
  };

  /**
   * 0 is counted as success, 1 as failure, and every other value, e.g. -2, as timeout.
   */
  private void uploadReturnCodeToMetrics(int rspRet) {
    String dimension = "";
    switch (rspRet) {
    case 0:
      dimension = "setTagResByHttpSucCnt";
      break;
    case 1:
      dimension = "setTagResByHttpFailCnt";
      break;
    default:
      dimension = "setTagResByHttpTimeoutCnt";
    }

    PushReporter.getInstance().newReportReturnCodeToMetrics("SetTagByHttpState", dimension);
  }
  
  /**
   * Null before the first submit stores tags.
   */
  public JSONArray getLastTag()
  {
	  return mSetTag;
  }
}
