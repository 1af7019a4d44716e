// Stand-in for the analytics SDK's TCAgent: page pause and resume are only written to the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getName());
	}
}
