package com.baidu.android.pushservice;

/** Stand-in for the Baidu push SDK's constants (the real SDK can't be had here). */
public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
