/*
 * Shows a help overlay that plays small_map_show when it opens. On back it plays small_map_hide
 * instead of closing at once, and the activity finishes only when that animation ends, through
 * OnAnimation.
 */
package com.GarlaZa.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class AcLiveHelp extends Activity {

	private RelativeLayout rlParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live_help);
		InitView();
	}

	private void InitView() {
		rlParent = (RelativeLayout) findViewById(R.id.rlParent);
		// Setting even a null listener makes the panel clickable, so taps on it are consumed
		// without doing anything.
		rlParent.setOnClickListener(null);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.small_map_show);
		rlParent.startAnimation(anim);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Animation anim=AnimationUtils.loadAnimation(this,R.anim.small_map_hide);
			anim.setAnimationListener(new OnAnimation());
			rlParent.startAnimation(anim);
			// Returning true consumes the back key, so the activity stays open until
			// onAnimationEnd calls finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class OnAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}

}
