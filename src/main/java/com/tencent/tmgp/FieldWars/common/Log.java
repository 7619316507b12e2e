package com.tencent.tmgp.FieldWars.common;

/**
 * The project's log, written to the Android log.
 */
public class Log {
	public static void i(String tag, String msg){
		android.util.Log.i(tag, msg);
	}
}
