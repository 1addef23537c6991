package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent, which no registry here serves: sessions are reported to
 * nobody.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
