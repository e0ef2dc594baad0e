package com.dorretec.m.cache;

public class Constants {
	/** The SDK's folder on external storage: one subfolder per ad id holds its images and APK. */
	public static final String baseDir = "dorretec/";
}
