// Stand-in for the carrier SMS billing SDK's OnSMSPurchaseListener: how SMSPurchase reports the end
// of smsInit and of an order (codes are the constants of SMSPurchase).
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
