// Stand-in for the carrier SMS billing SDK's SMSPurchase: the game sets it up (MainActivity) and the
// recharge screen orders through it. No SMS is ever sent: every order answers unpaid unless test
// code sets paid. Answers are posted to the main Looper, as the SDK answers on the UI thread.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
	/** smsInit finished. */
	public static final int INIT_OK = 100;
	/** The order was paid. */
	public static final int ORDER_OK = 101;
	/** The order was not paid. */
	public static final int ORDER_FAIL = 102;

	/** For test code only: when true, orders answer ORDER_OK. Nothing in the game sets it. */
	public static boolean paid;

	private static SMSPurchase instance;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	/**
	 * Orders the item of paycode; the listener gets ORDER_OK or ORDER_FAIL with the paycode under
	 * "Paycode".
	 */
	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		final int code = paid ? ORDER_OK : ORDER_FAIL;
		final HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, info);
			}
		});
	}
}
