/*
 * Shows the ac_me layout and, between InitView and onDestroy, answers the ACTION_ME_BACK broadcast
 * that AcMainx sends on a back press by opening Utility's confirm dialog.
 */
package com.GarlaZa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.GarlaZa.tool.Utility;

public class AcMe extends ActivityBase {

	private OnBackReceiver receiver;

	@Override
	public void InitView() {
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_ME_BACK);
		registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_me;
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
			Utility.ShowConfirmDialog(AcMe.this);
		}

	}
}
