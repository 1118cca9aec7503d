/*
 * Forwards error-level messages to android.util.Log unchanged.
 */
package com.draneto.CloudSee.Baby.common;

/**
 * 功能描述：日志输出，交给 android.util.Log
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
