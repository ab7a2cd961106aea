/*
 * Loads the native decoder and player libraries once, when the class loads. When that succeeds,
 * each new manager registers the native side of several classes. A manager keeps at most one
 * TransVodProxy and one TransVodNetManager: newVodProxy creates both on first use, and network
 * monitoring reports connectivity changes back through notifyNetChange to the proxy.
 * releaseVodProxy releases and drops both, so a later newVodProxy starts over.
 */
package com.yy.transvod.transvod;

import android.content.Context;
import android.util.Log;

import com.yy.transvod.mediacodec.NativeFfmpeg;
import com.yy.transvod.mediacodec.NativeIttiam;
import com.yy.transvod.utils.TLog;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

/**
 * 管理代理对象，需要一直存在，不需要释放
 * */
public class TransVodMgr {

    public final static String TAG = "TransVodMgr";
    public TransVodProxy mTransVodProxy = null;
    public Context mContext = null;
    public TransVodNetManager mVodNetMgr = null;
    /**
     * Cleared by the static initializer if any library fails to load; init then skips every
     * nativeClassInit call.
     */
    public static boolean mLoadLibSuccess = true;

    public TransVodMgr()
    {
        // Leaves mContext null, so the network manager that newVodProxy later creates never
        // registers for connectivity changes.
        init();
    }

    public TransVodMgr(Context context, YYPlayerProtocol.PlayerConfig cfg)
    {
        init();
        mContext = context;
        // Only the first manager, or the first one after DnsProxy.clearData, sets the DNS context
        // and config.
        DnsProxy.setContext(context,cfg);
    }

    static {
        // The libraries load in this order inside one try block, so a failure stops the remaining
        // loads.
        try {
            Log.i(TAG, "loadLibrary: Ittiamhevcdec");
            System.loadLibrary("Ittiamhevcdec");
            Log.i(TAG, "loadLibrary: ffmpeg-neon");
            System.loadLibrary("ffmpeg-neon");
            Log.i(TAG, "loadLibrary: transvod");
            System.loadLibrary("transvod");
        } catch (UnsatisfiedLinkError e) {
            TLog.error(TAG, "LoadLibrary failed, UnsatisfiedLinkError " + e.getMessage());
            mLoadLibSuccess = false;
        }
    }

    public static boolean getLoadLibSuccess() {
        return mLoadLibSuccess;
    }

    /*
    库加载失败时跳过 native 初始化
     */
    private void init(){
        if (!mLoadLibSuccess) {
            return;
        }
        Log.i(TAG, "TLog.setLevel()");
        TLog.setLevel(3);
        TransVodProxy.nativeClassInit();
        AVframe.nativeClassInit();
        AVStream.nativeClassInit();
        DnsProxy.nativeClassInit();
        NativeFfmpeg.nativeClassInit();
        NativeIttiam.nativeClassInit();
    }

    /*
    new 一个proxy的对象，但只有一个
     */
    public TransVodProxy newVodProxy(int playerId, YYPlayerProtocol.PlayerConfig cfg)
    {
        // While a proxy exists, the playerId and cfg of later calls are ignored and the same
        // instance is returned.
        synchronized (this){
            if(mTransVodProxy == null){
                mTransVodProxy = new TransVodProxy(null,playerId,cfg);
            }
        }
        // Monitoring starts with the first proxy and is stopped and dropped in releaseVodProxy.
        if(mVodNetMgr == null){
            mVodNetMgr = new TransVodNetManager(mContext,this);
            mVodNetMgr.init();
        }
        return mTransVodProxy;
    }

    /*
    删除代理对象
     */
    public void releaseVodProxy()
    {
        synchronized(this){
            if(mTransVodProxy != null){
                mTransVodProxy.release();
                mTransVodProxy = null;
            }
        }
        if(mVodNetMgr != null){
            mVodNetMgr.deInit();
            mVodNetMgr = null;
        }
    }

    public void notifyNetChange(int newNetType) {
        // Called from the network manager's worker thread; does nothing while no proxy exists.
        synchronized(this){
            if(mTransVodProxy != null){
                mTransVodProxy.networkChanged(newNetType);
            }
        }
    }
}
