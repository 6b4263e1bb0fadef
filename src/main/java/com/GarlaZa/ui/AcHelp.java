/*
 * Shows a three-page help pager with a row of dot indicators, where the selected page's dot uses
 * page_indicator_0 and the rest use page_indicator_1. Both the back button and the
 * AcMainx.ACTION_HELP_BACK broadcast call GoBackActivity with ParentClass. The receiver is
 * registered in InitView and unregistered in onDestroy.
 */
package com.GarlaZa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AcHelp extends ActivityBase {

	private ViewPager vpHelp;
	private LinearLayout llIndicator;
	private ImageView[] imgIndicators;
	private HelpPanelAdapter adapter;
	/**
	 * The length of this array sets both the number of adapter pages and the number of dots, so
	 * adding a drawable adds a page and its dot together.
	 */
	private int[] imgList = new int[] { R.drawable.help_1, R.drawable.help_2,
			R.drawable.help_3 };
	private Button btnBack;

	@Override
	public void InitView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());

		vpHelp = (ViewPager) findViewById(R.id.vpHelp);
		adapter = new HelpPanelAdapter(imgList, AcHelp.this);
		vpHelp.setAdapter(adapter);
		vpHelp.setOnPageChangeListener(new OnPageChange());
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		imgIndicators = new ImageView[imgList.length];
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(AcHelp.this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			// LayoutParams take pixels, so each dot is 10 by 10 px with a 5 px gap to its right.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.rightMargin = 5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		// The pager opens on page 0, so the first dot starts highlighted; onPageSelected takes
		// over from here.
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);
		
		receiver=new OnBackReceiver();
		IntentFilter filter=new IntentFilter(AcMainx.ACTION_HELP_BACK);
		registerReceiver(receiver, filter);
	}

	private OnBackReceiver receiver;
	class OnBackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The ACTION_HELP_BACK broadcast returns to the parent, the same as the back button.
			GoBackActivity(ParentClass.getName());
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Releases the receiver registered in InitView; without it the activity would stay
		// registered after being destroyed.
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class OnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset before one is highlighted, so only one is ever marked. For
			// example, moving to page 2 leaves dots 0 and 1 on page_indicator_1 and dot 2 on
			// page_indicator_0.
			for (int i = 0; i < imgIndicators.length; i++)
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
			
		}

	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_help;
	}

	// 点击事件
	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			GoBackActivity(ParentClass.getName());
		}
	}
}
