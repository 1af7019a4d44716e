// Stand-in for another carrier's SMS billing SDK's SMS: the game only tells it when it starts and
// exits, and nothing is billed here, so both calls do nothing.
package cn.game189.sms;

import android.app.Activity;

public class SMS {
	public static void gameStart(Activity activity) {
	}

	public static void gameExit(Activity activity) {
	}
}
