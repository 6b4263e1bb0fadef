/*
 * Offers two entries that both open AcMediaList under the same title, told apart only by the last
 * string argument. A broadcast receiver for AcMainx.ACTION_FILE_MANAGER_BACK is registered in
 * InitView and unregistered in onDestroy, so the two calls stay paired over the activity's life.
 */
package com.GarlaZa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.GarlaZa.tool.Utility;

public class AcFileManager extends ActivityBase implements View.OnClickListener{

	private RelativeLayout layout_camera,layout_video;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.all_content_camera:
			// The camera entry passes "true" as the last argument and the video entry below passes
			// "false"; that string is what lets AcMediaList tell the two apart.
			GoToActivity(AcMediaList.class.getName(), AcFileManager.class.getName(), "相册", true,"true");
			break;
		case R.id.all_content_video:
			GoToActivity(AcMediaList.class.getName(), AcFileManager.class.getName(), "相册", true,"false");
			break;
		}
	}

	@Override
	public void InitView() {
		layout_camera=(RelativeLayout) findViewById(R.id.all_content_camera);
		layout_video=(RelativeLayout) findViewById(R.id.all_content_video);
		layout_camera.setOnClickListener(this);
		layout_video.setOnClickListener(this);

		// The receiver field is set here and released in onDestroy, so any other exit path must
		// keep the same pairing.
		receiver=new OnBackReceiver();
		IntentFilter filter=new IntentFilter(AcMainx.ACTION_FILE_MANAGER_BACK);
		registerReceiver(receiver, filter);
	}

	private OnBackReceiver receiver;
	class OnBackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// An ACTION_FILE_MANAGER_BACK broadcast shows a confirmation dialog
			// instead of leaving the screen.
			Utility.ShowConfirmDialog(AcFileManager.this);
		}

	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_file_manage;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
