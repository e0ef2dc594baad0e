/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.dorretec.m.util;

import android.util.Log;

public class Logger {
	public static void log(String message) {
		Log.d("media__log", message);
	}
}
