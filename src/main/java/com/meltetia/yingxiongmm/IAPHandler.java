/*
 * Handler on the creating thread's looper that keeps its owning MainActivity.
 */
package com.meltetia.yingxiongmm;

import android.os.Handler;

public class IAPHandler extends Handler {
	// activity
	public MainActivity context;
	
	public IAPHandler(MainActivity activity){
		super();
		context = activity;
	}
}
