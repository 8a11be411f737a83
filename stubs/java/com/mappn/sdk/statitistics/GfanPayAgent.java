package com.mappn.sdk.statitistics;

import android.app.Activity;

/**
 * Stand-in for the Gfan statistics agent (the package is spelled so in the game's import):
 * the pause and resume reports do nothing here.
 */
public class GfanPayAgent {
	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
