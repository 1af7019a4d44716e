/*
 * Application object that sets up the image loader at process start, exposes itself through a
 * static accessor, and fronts a bar view plus analytics session calls. Bar methods touch
 * mBarLayout only when it is non-null, so each does nothing until a layout is inflated and again
 * after removeBar clears it, while closeBar and openBar still report pause and resume to TCAgent
 * either way.
 */
package com.garnorio.lionbarsdk;

import android.app.Activity;
import android.view.LayoutInflater;

import com.baidu.frontia.FrontiaApplication;
import com.garnorio.lionbarsdk.modules.BaseAction;
import com.garnorio.lionbarsdk.modules.LionBarManage;
import com.garnorio.lionbarsdk.utils.Tools;
import com.garnorio.lionbarsdk.view.BarLayout;
import com.tendcloud.tenddata.TCAgent;

public class LionSdkApplication extends FrontiaApplication {

	private LionBarManage mLionBarManage = new LionBarManage();
	
	private BarLayout mBarLayout;

	private static LionSdkApplication mBaiduPushApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		new BaseAction().initImageLoader(getApplicationContext());
		// Assigned after super.onCreate, so getInstance returns null before the application has
		// been created.
		mBaiduPushApplication = this;
	}

	public static LionSdkApplication getInstance() {
		return mBaiduPushApplication;
	}

	/**
	 * @Description 创建Bar view
	 */
	private void createBarView(Activity mActivity) {
		mBarLayout = (BarLayout) LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(Tools.findId(getApplicationContext(), "lion_bar_sdk_bar_layout", "layout"), null);
		mBarLayout.createBarView();
	}

	/**
	 * @return lion bar 管理
	 */
	public LionBarManage getLionBarManage() {
		return mLionBarManage;
	}

	/**
	 * @Description lion bar sdk 初始化
	 */
	public void initLionSdk(Activity mActivity) {
	}

	/**
	 * 关闭bar
	 */
	public void closeBar(Activity mActivity){
		if(mBarLayout != null){
			mBarLayout.closeBarView();
		}
		TCAgent.onPause(mActivity);
	}
	
	/**
	 * 显示bar
	 */
	public void openBar(Activity mActivity){
		if(mBarLayout != null){
			mBarLayout.openBarView();
		}
		TCAgent.onResume(mActivity);
	}
	
	/**
	 * 动态移除Bar
	 */
	public void removeBar(){
		if(mBarLayout != null){
			mBarLayout.removeBarView();
			// Clearing the reference makes later open, close and hide calls skip the view.
			mBarLayout = null;
		}
	}
	
	/**
	 * 隐藏BarView
	 */
	public void hiddenBarView(){
		if(mBarLayout != null){
			mBarLayout.hiddenBarView();
		}
	}
	
}
