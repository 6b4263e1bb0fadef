/*
 * Hosts one child activity at a time inside the rlContainer layout, using the group's local
 * activity manager, and switches between four bottom tabs. Tab clicks and in-app
 * ACTION_ADD_ACTIVITY broadcasts both end in LoadActivity, which swaps the child view and records
 * its id in currentId. A back-key press is not acted on here: getAction maps currentId to a
 * per-page action, and that action is broadcast so the child page registered for it decides what
 * back means.
 */
package com.GarlaZa.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.umeng.analytics.MobclickAgent;

public class AcMainx extends ActivityGroup {
	
	private TextView tvDeviceList;
	private TextView tvFileManager;
	private TextView tvMe;
	private TextView tvMore;
	
	private RelativeLayout container;
	
	/**
	 * Listens for ACTION_ADD_ACTIVITY on the local broadcast manager from onCreate until
	 * onDestroy.
	 */
	private MyReceiver receiver;
	
	public static final String ACTION_ADD_ACTIVITY = "action_add_activity";		// 开始新的Activity
	public static final String ACTION_DEVICE_LIST_BACK = "action_device_list_back";				// 单点目录列表
	public static final String ACTION_FILE_MANAGER_BACK = "action_file_manager_back";			// 文件管理
	public static final String ACTION_ME_BACK = "action_me_back";				// 关于我
	public static final String ACTION_MORE_BACK = "action_more_back";			// 更多
	public static final String ACTION_ADD_DEVICE_BACK = "action_add_device_back";		// 手动输入新摄像头
	public static final String ACTION_EDIT_DEVICE_BACK = "action_edit_device_back";	// 编辑摄像头信息
	public static final String ACTION_IMAGE_VIDEO_BACK = "action_image_video_back";	// 图片和视频列表
	public static final String ACTION_HELP_BACK = "action_help_back";			// 帮助
	public static final String ACTION_ABOUT_BACK = "action_about_back";			// 关于
	
	private AdViewLayout adview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		
		InitView();

		// Loading the device list first also sets currentId, which getAction dereferences, so
		// back-key handling relies on this call having run.
		LoadActivity(new Intent(this, AcDeviceList.class), AcDeviceList.class.getName(), tvDeviceList, true);
		
		receiver = new MyReceiver();
		RegisterReceiver();
	}
	
	private void InitView()
	{
		OnClick onClick = new OnClick();
		tvDeviceList = (TextView) findViewById(R.id.tvDeviceList);
		tvDeviceList.setOnClickListener(onClick);
		tvFileManager = (TextView) findViewById(R.id.tvFileManager);
		tvFileManager.setOnClickListener(onClick);
		tvMe = (TextView) findViewById(R.id.tvMe);
		tvMe.setOnClickListener(onClick);
		tvMore = (TextView) findViewById(R.id.tvMore);
		tvMore.setOnClickListener(onClick);
		container = (RelativeLayout) findViewById(R.id.rlContainer);
		
		// 默认焦点在第一个标签
		tvDeviceList.setFocusable(true);
		tvDeviceList.setFocusableInTouchMode(true);
		tvDeviceList.requestFocus();
		
		adview = (AdViewLayout) findViewById(R.id.meyeAdview);
		
		adview.setAdViewInterface(new AdViewInterface() {  
			  
	        @Override  
	        public void onDisplayAd() {  
	        }  
	          
	        @Override  
	        public void onClickAd() {  
	        }

          
	    });
	}
	
	/**
	 * The child is started under id, its window's decor view replaces whatever the container held,
	 * and id becomes currentId for back routing. The tab highlight changes only when isShowTab is
	 * true; broadcast-opened pages pass false and null, so the previous tab stays highlighted.
	 */
	private void LoadActivity(Intent intent, String id, TextView tv, boolean isShowTab)
	{
		container.removeAllViews();
		Window subActivity = this.getLocalActivityManager().startActivity(id, intent);
		container.addView(subActivity.getDecorView());
		currentId = id;
		if(isShowTab)
		{
			SelectTab(tv);
		}
	}
	
	private void SelectTab(TextView tv)
	{
		// Clearing all four tabs first leaves exactly one highlighted after this call.
		ResetAll();
		
		Drawable d = null;
		
		// A view id outside the four tabs leaves d null, so the tab gets the selected background
		// with no top icon.
		switch(tv.getId()) {
		case R.id.tvDeviceList:
			d = this.getResources().getDrawable(R.drawable.device_list_1);
			break;
		case R.id.tvFileManager:
			d = this.getResources().getDrawable(R.drawable.file_manager_1);
			break;
		case R.id.tvMe:
			d = this.getResources().getDrawable(R.drawable.me_1);
			break;
		case R.id.tvMore:
			d = this.getResources().getDrawable(R.drawable.more_1);
			break;
		}
		
		tv.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		tv.setBackgroundResource(R.drawable.tab_selected);
	}
	
	private void ResetAll()
	{
		ResetTextView(tvDeviceList, R.drawable.device_list_0);
		ResetTextView(tvFileManager, R.drawable.file_manager_0);
		ResetTextView(tvMe, R.drawable.me_0);
		ResetTextView(tvMore, R.drawable.more_0);
	}
	
	private void ResetTextView(TextView tv, int resId)
	{
		Drawable d = this.getResources().getDrawable(resId);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		tv.setBackgroundDrawable(null);
	}
	
	private void RegisterReceiver()
	{
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(ACTION_ADD_ACTIVITY);
		// Registered within the app only, so other apps cannot name a class for it to start.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	
	private class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Class<?> cls = null;
			TextView tv = null;
			
			switch(v.getId())
			{
			case R.id.tvDeviceList:
				cls = AcDeviceList.class;
				tv = tvDeviceList;
				break;
			case R.id.tvFileManager:
				cls = AcFileManager.class;
				tv = tvFileManager;
				break;
			case R.id.tvMe:
				cls = AcMe.class;
				tv = tvMe;
				break;
			case R.id.tvMore:
				cls = AcMore.class;
				tv = tvMore;
				break;
			}
			
			if(cls != null)
			{
				Intent intent = new Intent(AcMainx.this, cls);
				// The class name doubles as the activity id, which is what getAction compares
				// against.
				LoadActivity(intent, cls.getName(), tv, true);
			}
		}
		
	}
	
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_ADD_ACTIVITY))
			{
				// The extra must hold a fully qualified class name; it serves both to load the
				// class and as the activity id.
				String name = intent.getStringExtra("class");
				Class<?> cls = null;
				try {
					
					cls = Class.forName(name);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return;
				}
				
				// The received intent is retargeted rather than rebuilt, so its extras reach the
				// started child.
				intent.setClass(AcMainx.this, cls);
				LoadActivity(intent, name, null, false);
			}
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the key-down half of a back press is consumed, so each press sends one broadcast;
		// key-up and all other keys take the normal dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			Intent intent = new Intent(getAction());
			// This is a global broadcast, so AcMe, AcMore and AcMediaList catch it with receivers
			// registered on their own context.
			sendBroadcast(intent);
			System.out.println("广播：" + getAction());
			result = true;
		}else
		{
			result = super.dispatchKeyEvent(event);
		}
		
		return result;
	}
	
	private String currentId = null;
	
	/**
	 * AcMediaList and AcVideoDetail share one action, and an id matching none of the listed
	 * classes yields null. currentId must already be set, as onCreate ensures.
	 */
	public String getAction()
	{
		String action = null;
		
		if(currentId.equals(AcDeviceList.class.getName()))
		{
			action = ACTION_DEVICE_LIST_BACK;
		}else if(currentId.equals(AcFileManager.class.getName()))
		{
			action = ACTION_FILE_MANAGER_BACK;
		}else if(currentId.equals(AcMe.class.getName()))
		{
			action = ACTION_ME_BACK;
		}else if(currentId.equals(AcMore.class.getName()))
		{
			action = ACTION_MORE_BACK;
		}else if(currentId.equals(AcDeviceInfo.class.getName()))
		{
			action = ACTION_ADD_DEVICE_BACK;
		}else if(currentId.equals(AcMediaList.class.getName()) || currentId.equals(AcVideoDetail.class.getName()))
		{
			action = ACTION_IMAGE_VIDEO_BACK;
		}else if(currentId.equals(AcHelp.class.getName()))
		{
			action = ACTION_HELP_BACK;
		}else if(currentId.equals(AcAbout.class.getName()))
		{
			action = ACTION_ABOUT_BACK;
		}
		
		return action;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause of this host are reported to the Umeng analytics agent as a pair.
		MobclickAgent.onResume(this);
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
