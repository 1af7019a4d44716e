/*
 * Game activity that publishes itself, its handler and the SMS purchase singleton through static
 * fields, and forwards create, pause, resume and destroy to CCPLAY_SDK.
 */
package com.meltetia.yingxiongmm;

import android.os.Bundle;
import android.tlcs.main.TLCSActivity;

import com.garnorio.lionbarsdk.CCPLAY_SDK;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends TLCSActivity {

	private static final String APPID = "YOUR_MM_APPID";
	private static final String APPKEY = "YOUR_MM_APPKEY";
    public static IAPHandler handler;
    public static MainActivity instance;
    public static SMSPurchase purchase;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the handler is built because the posted purchase setup reads
		// MainActivity.instance; each new instance overwrites these statics.
		instance = this;
        handler = new IAPHandler(instance);
        purchase = SMSPurchase.getInstance();
        // Posting defers app-info registration until onCreate has returned, running it on the
        // thread that created the handler.
        handler.post(new Runnable() {
        	public void run() {
        		try {
        			purchase.setAppInfo(APPID, APPKEY);
        		} 
        		catch (Exception e) {
        			purchase.smsInit(MainActivity.instance, new OnSMSPurchaseListener() 
        			{	
        				@Override
        				public void onInitFinish(int code) { }
        				@Override
        				public void onBillingFinish(int code, HashMap arg1) { } 
        			});
        		}
        	}
        });

      CCPLAY_SDK.ccplay_onCreate(this);
		
	}
	
	@Override
	protected void onDestroy(){
	  super.onDestroy();
	  CCPLAY_SDK.ccplay_onDestroy();
		
	}
	
	@Override
	protected void onPause(){
	  super.onPause();
	  CCPLAY_SDK.ccplay_onPause(this);
	}
	
	@Override
	protected void onResume(){
	  super.onResume();
	  CCPLAY_SDK.ccplay_onResume(this);
	}
	
}
