/*
 * Sends network-library logging to MLog under the single tag HttpLog, checking MLog's level before
 * debug and verbose output so skipped messages are never passed on. A static switch changes which
 * level verbose calls use, and format wraps String.format.
 */
package com.template.util.http;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;

/**
 * 网络库的日志输出
 */
public class HttpLog {
    public static final String TAG="HttpLog";
    public static boolean verboseLogEnable=false;

    public static void setVerboseLogEnable(boolean enable){
        verboseLogEnable = enable;
    }

    public static boolean isDebug(){
        return BasicConfig.getInstance().isDebuggable();
    }

    /**
     * With the switch on, verbose messages are written at debug level and only need debug enabled;
     * with it off, they go out at verbose level.
     */
    public static void v(String format, Object... args){
        if(verboseLogEnable){
            if(MLog.isLogLevelAboveDebug()){
                return;
            }
            MLog.debug(TAG,format,args);
        }else{
            if(MLog.isLogLevelAboveVerbose()){
                return;
            }
            MLog.verbose(TAG,format,args);
        }

    }

    public static void i(String format, Object... args){
        MLog.info(TAG, format, args);
    }

    public static void d(String format, Object... args){
        if(MLog.isLogLevelAboveDebug()){
            return;
        }
        MLog.debug(TAG, format, args);
    }

    public static void e(String format, Object... args){
        MLog.error(TAG,format, args);
    }

    public static void e(Throwable e,String format, Object... args){
        MLog.error(TAG,format, e, args);
    }

    /**
     * A pattern that doesn't match its arguments gives an empty string instead of an exception.
     */
    public static String format(String format, Object... args){
        try{
            return String.format(format, args);
        }catch (Exception e){
            return "";
        }

    }


}
