/*
 * Holds only a tag constant for log output.
 */
package com.template.util;

public class ThirdPayUtil {

	/** 输出日志的标志 */
	public static final String TAG = "FileUtil";

}
