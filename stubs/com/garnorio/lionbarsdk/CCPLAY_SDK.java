// Stand-in for the store community-bar SDK's CCPLAY_SDK: the activity's life cycle goes to the bar of
// the LionSdkApplication (which reports pause and resume to TCAgent).
package com.garnorio.lionbarsdk;

import android.app.Activity;

public class CCPLAY_SDK {
	public static void ccplay_onCreate(Activity activity) {
		LionSdkApplication app = LionSdkApplication.getInstance();
		if (app != null) {
			app.initLionSdk(activity);
		}
	}

	public static void ccplay_onResume(Activity activity) {
		LionSdkApplication app = LionSdkApplication.getInstance();
		if (app != null) {
			app.openBar(activity);
		}
	}

	public static void ccplay_onPause(Activity activity) {
		LionSdkApplication app = LionSdkApplication.getInstance();
		if (app != null) {
			app.closeBar(activity);
		}
	}

	public static void ccplay_onDestroy() {
		LionSdkApplication app = LionSdkApplication.getInstance();
		if (app != null) {
			app.removeBar();
		}
	}
}
