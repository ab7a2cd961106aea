/*
 * Sends a request that deletes push tags for this device's token over HTTPS and reports the
 * outcome to metrics and Hiido. submit stores the context and tag array in fields, then hands the
 * req and rsp callbacks to a PushHttpService. req checks the token, counts the attempt and builds
 * the JSON body from those fields; rsp checks the reply and reports it. Static fields hold the
 * last tags, the reused request object and the last failure reason, which lets reSubmit resend the
 * previous tags.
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
import org.json.JSONObject;

public class PushDelTagHttp
{
  private static final String TAG = "PushDelTagHttp";
  /**
   * Created during class initialization; the constructor sets mReqObj and mService, which have no
   * initializers of their own, so those values are kept.
   */
  private static PushDelTagHttp instance = new PushDelTagHttp();;

  private static final String OFFICAL_URL = "https://%s/push/DelTag";
  private static final String TEST_URL = "https://%s/push/DelTag";
  /**
   * Failure text sent with every Hiido upload; onPrepare and onRspCheck set it on failure and it
   * keeps its value across requests until overwritten.
   */
  private static String uploadFailReason = "initDelTask";
  private Context mContext;
  private static JSONObject mReqObj;
  private static JSONArray mDelTag;
  private static PushHttpService mService;

  private PushDelTagHttp()
  {
    mReqObj = new JSONObject();
    mService = new PushHttpService();
  }

  public static PushDelTagHttp getInstance()
  {
    return instance;
  }

  /**
   * Returns -101 for a null or empty array and -103 while the service is still running; otherwise
   * it stores the context and tags, starts the request and returns 0.
   */
  private int submit(Context context, JSONArray delTag)
  {
    if ((delTag == null) || (delTag.length() == 0))
    {
      PushLog.inst().log("PushDelTagHttp.submit, param error!");
      return -101;
    }
    
    if (mService.isRunning())
    {
      PushLog.inst().log("PushDelTagHttp.submit, is running!");
      return -103;
    }
    synchronized (PushDelTagHttp.class)
    {
      // Set before execute because getParam reads mContext and mDelTag to build the body.
      mContext = context;
      mDelTag = delTag;
      mService.execute(req, rsp);
    }

    return 0;
  }
  
  /**
   * Resends the last submitted tags, or returns -100 for a business platform type; before any
   * submit mDelTag is null, so submit returns -101.
   */
  public int reSubmit(Context context)
  {
	if (RegisterManager.getInstance().isBizPlatformType())
	{
		return -100;
	}
	
	return submit(context, mDelTag);
  }

  private PushHttpService.IPushHttpReq req = new PushHttpService.IPushHttpReq()
  {
    public void onInit()
    {
      PushReporter.getInstance().newReportReturnCodeToMetrics("DelTagByHttpState", "delTagReqByHttpCnt");
    }

    public PushHttpService.PushHttpReqData getParam()
    {
      try
      {
        // mReqObj is reused, so each put replaces the previous request's value; if a call throws,
        // keys not yet reached keep their earlier values and are still sent.
        mReqObj.put("tokenID", TokenStore.getInstance().getTokenID());
        mReqObj.put("appID", AppRuntimeUtil.getAppKey(mContext));
        mReqObj.put("TAG", mDelTag);
        mReqObj.put("term", 1);
        mReqObj.put("ticket",
                    AppRuntimeUtil.getYYAuthTicket(mContext));
      }
      catch (Throwable tr)
      {
        PushLog.inst().log("PushDelTagHttp.setReportValue exception " + tr.getMessage());
      }

      boolean isTest = AppInfo.instance().getOptConfig().optTestModle;
      String testDefaultIP = AppInfo.instance().getTestIP();
      String offiCalDefaultIP = AppInfo.instance().getOfficialHost();

      String url = "";
      if (isTest)
        url = String.format("https://%s/push/DelTag", new Object[] { testDefaultIP });
      else {
        url = String.format("https://%s/push/DelTag", new Object[] { offiCalDefaultIP });
      }
      return new PushHttpService.PushHttpReqData(isTest, url, mReqObj.toString());
    }

    public boolean onPrepare()
    {
      // Without a token ID the request is refused and the reason is kept for the Hiido upload in
      // dispatch.
      if (!StringUtil.isNullOrEmpty(TokenStore.getInstance().getTokenID()))
        return true;
      uploadFailReason = "yytoken is null";

      PushLog.inst().log("PushDelTagHttp.onPrepare " + uploadFailReason);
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

    // A non-JSON result with request 0 throws here, so neither report is sent.
    private void dispatch(int request, PushHttpService.PushHttpRspData data)
    {
      try
      {
        JSONObject js = new JSONObject();
        if (request == 0)
        {
          js = new JSONObject(data.result);
        }

        PushReporter.getInstance().uploadHttpResponseToHiido(request, "DelTagResEventId", uploadFailReason);

        uploadReturnCodeToMetrics(request);
      }
      catch (Exception e) {
        PushLog.inst().log("PushDelTagHttp- dispatch exception:" + Log.getStackTraceString(e));
      }
    }

    // Status 400 or above gives -1 (404 stores "error statusCode 404"), an empty body -2, any
    // exception -3, otherwise 0.
    public int onRspCheck(PushHttpService.PushHttpRspData data)
    {
      try
      {
        PushLog.inst().log("PushDelTagHttp.onRspCheck data: " + data);
        int errcode = data.statusCode;
        if (errcode >= 400)
        {
          uploadFailReason = "error statusCode " + errcode;
          PushLog.inst().log("PushDelTagHttp.onRspCheck " + uploadFailReason);
          return -1;
        }
        if (StringUtil.isNullOrEmpty(data.result))
        {
          uploadFailReason = "content is Null ";
          PushLog.inst().log("PushDelTagHttp.onRspCheck " + uploadFailReason);
          return -2;
        }
      } catch (Throwable e) {
        uploadFailReason = Log.getStackTraceString(e);
        PushLog.inst().log("PushDelTagHttp.onRspCheck exception:" + uploadFailReason);
        return -3;
      }
      return 0;
    }
  };

  /**
   * 0 counts as success, 1 as failure, and any other value, e.g. -1, as timeout.
   */
  private void uploadReturnCodeToMetrics(int rspRet) {
    String dimension = "";
    switch (rspRet) {
    case 0:
      dimension = "delTagResByHttpSucCnt";
      break;
    case 1:
      dimension = "delTagResByHttpFailCnt";
      break;
    default:
      dimension = "delTagResByHttpTimeoutCnt";
    }

    PushReporter.getInstance().newReportReturnCodeToMetrics("DelTagByHttpState", dimension);
  }
  
  /**
   * Null until the first submit has stored tags.
   */
  public JSONArray getLastTag()
  {
	  return mDelTag;
  }
}
