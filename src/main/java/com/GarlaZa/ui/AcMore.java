/*
 * Shows two rows that open the help and about pages through GoToActivity, each call passing
 * AcMore's class name as the second argument. Between InitView and onDestroy it answers the
 * ACTION_MORE_BACK broadcast from AcMainx by showing Utility's confirm dialog.
 */
package com.GarlaZa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.GarlaZa.tool.Utility;

public class AcMore extends ActivityBase {

	private RelativeLayout llHelp;	
	private RelativeLayout llAbout;

	private OnBackReceiver receiver;
	
	@Override
	public void InitView() {
		OnClick onClick = new OnClick();
		llHelp = (RelativeLayout) findViewById(R.id.llHelp);
		llHelp.setOnClickListener(onClick);
		llAbout = (RelativeLayout) findViewById(R.id.llAbout);
		llAbout.setOnClickListener(onClick);
		
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_MORE_BACK);
		registerReceiver(receiver, filter);
	}
	
	@Override
	public int GetViewLayout() {
		return R.layout.ac_more;
	}

	public class OnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Taps on any other view fall through the switch and do nothing.
			switch(v.getId())
			{
			case R.id.llHelp:
				GoToActivity(AcHelp.class.getName(), AcMore.class.getName(), "更多", false, null);
				break;
			case R.id.llAbout:
				GoToActivity(AcAbout.class.getName(), AcMore.class.getName(), "更多", false, null);
				break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Paired with the registration in InitView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	class OnBackReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			Utility.ShowConfirmDialog(AcMore.this);
		}
		
	}
}
